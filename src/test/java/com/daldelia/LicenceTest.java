/*
 * Exercises Licence against the local machine: machine code round trips, encryption with the
 * built-in key and with a caller's key, and reading a licence file written into a temporary
 * folder. Licence files are built by writeLicence, so the MAC and date checks run with this
 * machine's MAC and with dates relative to today.
 */
package com.daldelia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Licence lic = new Licence();

	// 本机机器码中的 MAC
	private String getThisMac() {
		// The decrypted machine code is "mac,date,key", as machineCodeHoldsMacDateAndKey asserts,
		// so index 0 is the MAC.
		return lic.getDecryptMachineCode(lic.getMachineCode()).split(",")[0];
	}
	// 按 getLincece 读取的格式写授权文件，每行用授权密钥加密
	private String writeLicence(String strMac, LocalDate create, LocalDate valid) throws Exception {
		File file = tmp.newFile();
		// Layout after a plain first line: node name followed by the MAC, creation date, a line
		// whose second, third and fourth fields become web count 10, user count 20 and version
		// V2.0, valid date, and code. Only lines after the first are encrypted.
		String[] strLines = { "licence", "CRM" + strMac, create.toString(), "1,10,20,V2.0", valid.toString(), "ABC" };
		StringBuffer buffer = new StringBuffer(strLines[0]);
		for (int i = 1; i < strLines.length; i++) {
			buffer.append("\r\n").append(lic.getEncryptMachineCode(strLines[i]));
		}
		// The encrypted lines are hex and the first line is ASCII, so ISO-8859-1 writes them byte
		// for byte.
		Files.write(file.toPath(), buffer.toString().getBytes("ISO-8859-1"));
		return file.getPath();
	}

	@Test
	public void machineCodeHoldsMacDateAndKey() {
		String[] strArr = lic.getDecryptMachineCode(lic.getMachineCode()).split(",");
		assertEquals(3, strArr.length);
		assertTrue(strArr[0].matches("([0-9A-Fa-f]{1,2}[-:]){5}[0-9A-Fa-f]{1,2}"));
		assertEquals(LocalDate.now().toString(), strArr[1]);
		assertFalse(strArr[2].isEmpty());
	}

	@Test
	public void encryptAndDecryptWithLicenceKey() {
		String strEnc = lic.getEncryptMachineCode("CRM,授权");
		assertTrue(strEnc.matches("[0-9a-f]+"));
		assertEquals("CRM,授权", lic.getDecryptMachineCode(strEnc));
		// A blank input comes back unchanged from encryption but decrypts to an empty string, so
		// the two methods differ on whitespace.
		assertEquals(" ", lic.getEncryptMachineCode(" "));
		assertEquals("", lic.getDecryptMachineCode(" "));
	}

	@Test
	public void encodeAndDecodeWithCallersKey() {
		String strEnc = lic.encode("secret", "k1");
		assertEquals("secret", lic.decode(strEnc, "k1"));
		// encode uses the caller's key, so its output differs from the built-in-key encryption of
		// the same text.
		assertNotEquals(lic.getEncryptMachineCode("secret"), strEnc);
		assertEquals("", lic.decode(strEnc, "k2"));
		assertEquals("", lic.decode("not hex", "k1"));
	}

	@Test
	public void readsLicenceFileAndChecksMacAndDate() throws Exception {
		String strMac = getThisMac();
		String strFile = writeLicence(strMac, LocalDate.now().minusYears(1), LocalDate.now().plusYears(1));
		Licence le = new Licence(strFile, "CRM");
		assertEquals(strMac, le.getMac());
		assertEquals("CRM" + strMac, lic.getDecryptMachineCode(le.getMinfo()));
		assertEquals(LocalDate.now().minusYears(1).toString(), le.getCreateDate());
		assertEquals(10, le.getWebCount());
		assertEquals(20, le.getUserCount());
		assertEquals("V2.0", le.getVersion());
		assertEquals(LocalDate.now().plusYears(1).toString(), le.getValidDate());
		assertEquals("ABC", le.getCode());
		assertTrue(le.isValidMac());
		assertTrue(le.isValidDate());
	}

	@Test
	public void noLicenceFileIsUnregistered() {
		Licence le = new Licence(new File(tmp.getRoot(), "none.lic").getPath(), "CRM");
		// Without a file, the menu text reports the version as unregistered and both checks fail.
		// setMenu then replaces that text.
		assertEquals("此版本未注册!", le.getMenu());
		assertFalse(le.isValidMac());
		assertFalse(le.isValidDate());
		le.setMenu("CRM");
		assertEquals("CRM", le.getMenu());
	}

	@Test
	public void anotherMachinesMacIsRefused() throws Exception {
		Licence le = new Licence(writeLicence("0a:0b:0c:0d:0e:0f", LocalDate.now(), LocalDate.now().plusYears(1)), "CRM");
		assertFalse(le.isValidMac());
	}

	@Test
	public void datesOutsideTheRangeAreRefused() throws Exception {
		String strMac = getThisMac();
		// The first licence expired yesterday and the second starts tomorrow, so both are refused.
		// The valid case needs today to fall between the creation and valid dates.
		assertFalse(new Licence(writeLicence(strMac, LocalDate.now().minusYears(2), LocalDate.now().minusDays(1)), "CRM").isValidDate());
		assertFalse(new Licence(writeLicence(strMac, LocalDate.now().plusDays(1), LocalDate.now().plusYears(1)), "CRM").isValidDate());
	}
}
