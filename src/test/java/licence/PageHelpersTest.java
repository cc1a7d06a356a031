/*
 * Tests three web helpers with Spring mock servlet objects: cookie login, multipart licence upload
 * into a temporary folder, and reading the system list from the webapp's WEB-INF. The multipart
 * helper builds the raw request body by hand, so the upload code parses real boundary bytes.
 */
package licence;

import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.Cookie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class PageHelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private boolean isLogin(Cookie... cookies) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(cookies);
		GetCookies login = new GetCookies();
		login.initLogin(request);
		// isCheck receives the values that initLogin read from the sLoginId and sPassword cookies.
		return login.isCheck(login.getLoginId(), login.getPassword());
	}

	@Test
	public void loginFromCookies() {
		String strMonth = new SimpleDateFormat("yyyyMM").format(new Date());
		// The accepted password is the current year and month formatted as yyyyMM. Login fails
		// with no cookies or with any other value.
		assertTrue(isLogin(new Cookie("sLoginId", "admin"), new Cookie("sPassword", strMonth)));
		assertFalse(isLogin());
		assertFalse(isLogin(new Cookie("sLoginId", "admin"), new Cookie("sPassword", "000000")));
	}

	// 浏览器提交的 multipart 请求：表单字段 appname 与一个文件字段 licfile
	private MockHttpServletRequest multipart(String strFileName, byte[] content) throws Exception {
		// The boundary XyZ must match the one in the content type set below. Each part ends with
		// CRLF before the next delimiter, and the closing delimiter adds "--".
		StringBuffer head = new StringBuffer("--XyZ\r\nContent-Disposition: form-data; name=\"appname\"\r\n\r\nCRM\r\n")
			.append("--XyZ\r\nContent-Disposition: form-data; name=\"licfile\"; filename=\"").append(strFileName)
			.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		byte[] begin = head.toString().getBytes("UTF-8");
		byte[] end = "\r\n--XyZ--\r\n".getBytes("UTF-8");
		// The body is the header bytes, then the raw file bytes, then the closing delimiter.
		// arraycopy keeps binary content intact instead of passing it through a string.
		byte[] body = new byte[begin.length + content.length + end.length];
		System.arraycopy(begin, 0, body, 0, begin.length);
		System.arraycopy(content, 0, body, begin.length, content.length);
		System.arraycopy(end, 0, body, begin.length + content.length, end.length);
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/index.jsp");
		request.setContentType("multipart/form-data; boundary=XyZ");
		request.setContent(body);
		return request;
	}

	@Test
	public void uploadSavesFileAndFormValues() throws Exception {
		// The arguments are the target folder, a limit of 1 and the allowed extension lic. A
		// 7-byte upload passes here, while a 2 MiB one is refused below.
		CommonUploadFile upload = new CommonUploadFile(tmp.getRoot().getPath(), 1, "lic");
		assertTrue(upload.uploadFile(multipart("crm.lic", "licence".getBytes("UTF-8"))));
		assertEquals("crm.lic", upload.getFileName());
		// "licence" is seven UTF-8 bytes, which matches both the reported size and the saved
		// file's length.
		assertEquals(7, upload.getFileSize());
		assertArrayEquals(new String[] { "crm.lic" }, upload.getAllFileName());
		assertArrayEquals(new long[] { 7 }, upload.getAllFileSize());
		assertArrayEquals(new String[] { "licfile" }, upload.getAllFileFormObjectName());
		assertEquals("CRM", upload.getFormValue("appname"));
		assertEquals(7, new File(tmp.getRoot(), "crm.lic").length());
	}

	@Test
	public void uploadRefusesTypeNotListedAndFileOverLimit() throws Exception {
		assertFalse(new CommonUploadFile(tmp.getRoot().getPath(), 1, "lic").uploadFile(multipart("notes.txt", new byte[10])));
		// 扩展名只是 "lic" 的一部分，或没有扩展名
		assertFalse(new CommonUploadFile(tmp.getRoot().getPath(), 1, "lic").uploadFile(multipart("crm.li", new byte[10])));
		assertFalse(new CommonUploadFile(tmp.getRoot().getPath(), 1, "lic").uploadFile(multipart("lic", new byte[10])));
		assertFalse(new CommonUploadFile(tmp.getRoot().getPath(), 1, "lic").uploadFile(multipart("big.lic", new byte[2 * 1024 * 1024])));
		// An empty folder shows that refused uploads write nothing to disk.
		assertEquals(0, tmp.getRoot().list().length);
	}

	@Test
	public void systemListFromWebInf() {
		// WEB-INF resolves relative to src/main/webapp on disk, so this test depends on that
		// system.xml listing two systems, the first being 1, CRM, 10, 20.
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		ArrayList al = new SysBLF(new MockHttpServletRequest(context)).getSysInfo();
		assertEquals(2, al.size());
		SysEntity se = (SysEntity) al.get(0);
		assertEquals("1", se.getId());
		assertEquals("CRM", se.getName());
		assertEquals("10", se.getWebcount());
		assertEquals("20", se.getColcount());
	}
}
