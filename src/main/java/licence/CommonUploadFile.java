/*
 * Accepts a multipart HTTP request and lets MultipartRequest save each uploaded file in the upload
 * folder, then checks each saved file's size and extension. If any check fails, the request's
 * saved files are deleted and false is returned. Otherwise the name, size and form field of each
 * file go into parallel arrays for the getters, and the last accepted file's name and size into
 * separate fields. uploadFile must run first: before it, getFormValue returns null and the array
 * getters throw NullPointerException.
 */
package licence;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {
	private String uploadDirectory = ".";
	private String m_strFileName = null;
	private String[] m_strAllFileName =null;
	private long[] m_lnAllFileLen =null;
	private String[] m_strAllFileFormObjectName =null; 
	private long m_lnFileLength = 0;
	private String m_filetype = "";
	/**
	 * Both sizes are in megabytes: m_nLimitsize caps the whole request and m_nFilesize caps each
	 * single file.
	 */
	private int m_nLimitsize = 100; //兆
	private int m_nFilesize =100;
	MultipartRequest m_mrequest =null;
	//构造函数
	public CommonUploadFile(String strPath) {
		// 文件上传的文件夹
		uploadDirectory = strPath;		
	}
	public CommonUploadFile(String strPath ,int limitsize,String filetype) {
		// 文件上传的文件夹
		
		uploadDirectory = strPath;
		this.m_nLimitsize = limitsize;
		this.m_filetype = filetype;
	}
	public void setM_nLimitsize(int limitsize){
		m_nLimitsize = limitsize;
	}
	public void setM_nFilesize(int filesize){
		m_nFilesize = filesize;
	}
	public void setM_filetype(String m_filetype) {
		this.m_filetype = m_filetype;
	}
	public String getFileName(){
		return m_strFileName;
	}	
	public long getFileSize(){
		return m_lnFileLength;
	}
	public String[] getAllFileFormObjectName() throws CloneNotSupportedException {
		return m_strAllFileFormObjectName.clone();
	}
	public String[] getAllFileName() throws CloneNotSupportedException {
		return m_strAllFileName.clone();
	}
	public long[] getAllFileSize() throws CloneNotSupportedException {
		return m_lnAllFileLen.clone();
	}
	public String getFormValue(String fieldName){
		String fieldValue=null ;
		try{	
			if(m_mrequest!=null){
				fieldValue =m_mrequest.getParameter(fieldName);
		    }
		}catch(Exception e){
			System.out.println(new StringBuffer("getFormValue Error:").append(e).toString());
		}
		return fieldValue;
	}
	public boolean uploadFile(HttpServletRequest request) {		
		try {
			// 将上传的文件放到上传文件夹中，请求大小最多 m_nLimitsize 兆
			 m_mrequest = new MultipartRequest(request, uploadDirectory, m_nLimitsize *1024 * 1024,"UTF-8");

			// 获得上传文件的控件名称
			Enumeration em = m_mrequest.getFileNames();
			
			Vector<String> vFileNames =new Vector<String>();  //文件名
			Vector<String> vFileSizes =new Vector<String>();
			Vector<String> vFileFormObjectName =new Vector<String>();

			String fileName;
			boolean check =true;
			while (em.hasMoreElements()) {
				fileName = (String) em.nextElement();
				// 通过控件名得到对应的文件对象
				File file = m_mrequest.getFile(fileName);
				if(file ==null){
					continue;
				}
				 // The long literal makes the per-file limit a long product, e.g. 100 gives
				 // 104,857,600 bytes.
				 if(file.length()>m_nFilesize*1024*1024L){//大小检查
					 check =false;
					 break;
				 }
				 // Takes the text after the last dot. A name with no dot gives the whole name,
				 // which the check below rejects.
				 String ex = file.getName().substring (file.getName().lastIndexOf(".")+1);
                 
				 if(m_filetype !=null && !m_filetype.equals("") ){//格式检查：扩展名须为 m_filetype 所列的一项
                 	// m_filetype is split on runs of non-word characters, so "jpg,png" and
                 	// "jpg|png" both allow jpg and png. The match is case-sensitive.
                 	if(ex.equals("") || ex.equals(file.getName()) || !Arrays.asList(m_filetype.split("\\W+")).contains(ex)){
                   	 check =false;
                   	 break;
                 	}
                 }
				vFileNames.add (file.getName());
				vFileSizes.add (String.valueOf(file.length()));
				vFileFormObjectName.add(fileName);
				// file.getName()为文件名称，file.length()为文件长度
				m_strFileName = file.getName();
				m_lnFileLength = file.length();

			}
			if(!check){
				// 检查未通过时删除已保存的文件
				em = m_mrequest.getFileNames();
				while (em.hasMoreElements()) {				
					fileName = (String) em.nextElement();
					File file = m_mrequest.getFile(fileName);
					if(file ==null || !file.exists()){
						continue;
					}
					try{
						file.delete();
					}catch(Exception e){
						System.out.println("uploadFile delete file error");
					}
				}
				return false;
			}
			int nLen = vFileNames.size();
			this.m_strAllFileName =new String[nLen];
			this.m_lnAllFileLen =new long[nLen];
			this.m_strAllFileFormObjectName =new String[nLen];
			for(int n=0 ;n< nLen; n++){				
				this.m_strAllFileName[n] =vFileNames.get(n) ;
				this.m_lnAllFileLen[n] = Long.parseLong(vFileSizes.get(n));
				this.m_strAllFileFormObjectName[n] = vFileFormObjectName.get(n);
			}

			return true;
		} catch (Exception ex) {
			System.out.println(new StringBuffer(" uploadFile error!").append(ex).toString());
			return false;
		}
	}

}
