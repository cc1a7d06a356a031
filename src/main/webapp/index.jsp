<%@ page contentType="text/html; charset=UTF-8" import="java.io.File,java.util.ArrayList,com.daldelia.Licence,licence.*" %>
<jsp:useBean id="cookies" class="licence.GetCookies" />
<%
	// 登录表单提交：写入 cookie 后回到本页
	if (request.getParameter("sLoginId") != null) {
		response.addCookie(new Cookie("sLoginId", request.getParameter("sLoginId")));
		response.addCookie(new Cookie("sPassword", request.getParameter("sPassword")));
		response.sendRedirect("index.jsp");
		return;
	}
	cookies.initLogin(request);
%>
<html>
<head><title>授权注册</title></head>
<body>
<% if (!cookies.isCheck(cookies.getLoginId(), cookies.getPassword())) { %>
<form method="post" action="index.jsp">
	用户名 <input name="sLoginId"> 密码 <input type="password" name="sPassword">
	<input type="submit" value="登录">
</form>
<% } else {
	ArrayList al = new SysBLF(request).getSysInfo();
%>
<p>本机机器码：<%= new Licence().getMachineCode() %></p>
<table border="1">
	<tr><th>id</th><th>name</th><th>webcount</th><th>colcount</th></tr>
<% for (int i = 0; i < al.size(); i++) { SysEntity se = (SysEntity) al.get(i); %>
	<tr><td><%= se.getId() %></td><td><%= se.getName() %></td><td><%= se.getWebcount() %></td><td><%= se.getColcount() %></td></tr>
<% } %>
</table>
<form method="post" action="index.jsp" enctype="multipart/form-data">
	<select name="appname">
<% for (int i = 0; i < al.size(); i++) { %>
		<option><%= ((SysEntity) al.get(i)).getName() %></option>
<% } %>
	</select>
	<input type="file" name="licfile"> <input type="submit" value="上传授权文件">
</form>
<%
	String strType = request.getContentType();
	if (strType != null && strType.startsWith("multipart/")) {
		File dir = new File(application.getRealPath("/WEB-INF/licence"));
		dir.mkdirs();
		CommonUploadFile upload = new CommonUploadFile(dir.getPath(), 1, "lic");
		if (!upload.uploadFile(request)) {
%>
<p>上传被拒绝：只接受不超过 1 兆的 .lic 文件。</p>
<%		} else {
			Licence le = new Licence(new File(dir, upload.getFileName()).getPath(), upload.getFormValue("appname"));
%>
<table border="1">
	<tr><td>menu</td><td><%= le.getMenu() %></td></tr>
	<tr><td>mac</td><td><%= le.getMac() %></td></tr>
	<tr><td>create date</td><td><%= le.getCreateDate() %></td></tr>
	<tr><td>valid date</td><td><%= le.getValidDate() %></td></tr>
	<tr><td>webcount</td><td><%= le.getWebCount() %></td></tr>
	<tr><td>usercount</td><td><%= le.getUserCount() %></td></tr>
	<tr><td>version</td><td><%= le.getVersion() %></td></tr>
	<tr><td>code</td><td><%= le.getCode() %></td></tr>
	<tr><td>isValidMac</td><td><%= le.isValidMac() %></td></tr>
	<tr><td>isValidDate</td><td><%= le.isValidDate() %></td></tr>
</table>
<%		}
	}
} %>
</body>
</html>
