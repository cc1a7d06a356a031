/*
 * Reads network adapter MAC addresses by running an OS-specific command, builds and decrypts
 * machine codes, and loads and checks licence files. getMacs feeds both getMachineCode and
 * isValidMac. getLincece parses a file of encrypted lines into a LicenceEntity, which isValidMac
 * and isValidDate then test against the current MACs and today's date. Encryption and decryption
 * go through the LicenceMD5 instance, and the methods without a key parameter use the key read
 * from a fresh LicenceEntity.
 */
package com.daldelia.core;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemLicence {
	/**
	 * getMacs picks one of these commands by the first three letters of the lowercased os.name;
	 * Linux and Solaris share one command.
	 */
	private static String strWindows ="ipconfig /all ";
	private static String strLinux ="/sbin/ifconfig -a";
	private static String strSolaris ="/sbin/ifconfig -a";
	private static String strAix ="lscfg -vl ent2";
	private  LicenceMD5 md5 =  new LicenceMD5();
	private LicenceEntity lEn = new LicenceEntity();
	/**
	 * Set during field initialisation, so lEn must stay declared above it.
	 */
	private  String strKey =lEn.getKey();
    public SystemLicence() {
    	
    }
    /**
     * Takes the first non-blank MAC and appends today's date and the key, in the form
     * "mac,yyyy-MM-dd,key", then encrypts the result. If no MAC is found, the mac part is empty
     * but the date and key are still encrypted.
     */
    public  String getMachineCode(){
    	String strReturn="";
    	String[] strArr =  getMacs();
    	if(strArr == null  || strArr.length==0){
    		return "";
    	}
    	for(int i=0;i<strArr.length ;i++){
    		if( !(strArr[i] ==null || strArr[i].trim().length()==0 )){
    			strReturn = strArr[i] ;
    			break;
    		}
    	}

    	java.util.Date  current =new java.util.Date() ;
    	 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");  
    	 String strNewName = formatter.format(current);
    	String strCreateTime =  new StringBuffer().append(strNewName).toString();
    	strReturn = new StringBuffer(strReturn ).append(",").append(strCreateTime).append(",").append(strKey).toString();
    	strReturn = md5.encrypt(strReturn  ,strKey);

    	return  strReturn ;
    }
    public String getDecryptMachineCode(String strMachinecode){
    	if(strMachinecode == null ||  strMachinecode.trim().length()==0){
    		return "";
    	}
    	String strReturn = md5.decrypt(strMachinecode, strKey);

    	return  strReturn ;
    }
    public String getEncryptMachineCode(String strMachinecode){
    	if(strMachinecode == null ||  strMachinecode.trim().length()==0){
    		return strMachinecode;
    	}
    	String strReturn = md5.encrypt(strMachinecode, strKey);

    	return  strReturn ;
    }
    private String[] getMacs(){
    	String strSystem= System.getProperty("os.name") .toLowerCase() ;
    	   // Only the first three characters are compared, so "Windows 10" becomes "win" and
    	   // "SunOS" becomes "sun". An unmatched system leaves cmd empty; exec then throws inside
    	   // getNetMAC, which returns an empty string.
    	   strSystem = strSystem.length()>3?strSystem.substring(0 ,3) :strSystem;
    	String cmd ="";
    	if(strSystem.equals("win")){   		
    		cmd = strWindows;//windows
    	}else if(strSystem.equals("lin")){ //linux
    		cmd = strLinux;
    	}else if(strSystem.equals("aix")){ //aix
    		cmd =strAix;
    	}else if(strSystem.equals("sun") || strSystem.equals("sol")){ //Solaris
    		cmd =strSolaris;
    	}

    	String strReturn = getNetMAC(cmd);
    	     strReturn = getMacTag(strReturn , strSystem);
    	// Splitting an empty string gives a one-element array holding "", so callers always get at
    	// least one entry and must skip blanks.
    	String[] strArr = strReturn.split(",");
    	return  strArr;
    }
    private String getMacTag(String strMacContent ,String strSystem){
    	if(strMacContent == null ||  strMacContent.trim().length()==0 ){
    		return "";
    	}
    	strSystem = strSystem==null?"":strSystem ;
    	   // Matches six groups of one or two hex digits joined by '-' or ':', such as
    	   // "00-1A-2B-3C-4D-5E" or "0:1a:2b:3c:4d:5e". On AIX the pattern is twelve hex digits
    	   // with no separators.
    	   String regEx = "[0-9A-Fa-f]{1,2}[-:][0-9A-Fa-f]{1,2}[-:][0-9A-Fa-f]{1,2}[-:][0-9A-Fa-f]{1,2}[-:][0-9A-Fa-f]{1,2}[-:][0-9A-Fa-f]{1,2}";
        if(strSystem.equals("aix") ){      	
        	regEx = "[0-9A-Fa-f]{2}[0-9A-Fa-f]{2}[0-9A-Fa-f]{2}[0-9A-Fa-f]{2}[0-9A-Fa-f]{2}[0-9A-Fa-f]{2}";
        } 
    	Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strMacContent);
        String strReturn="";
        while (  m.find()){
        	// Joins every match with commas in output order, so duplicates are kept.
        	strReturn = new StringBuffer(strReturn).append( strReturn.trim().length()==0 ?m.group() :new StringBuffer(",").append(m.group()  ).toString() ).toString();
        }
    	return strReturn;
    }
    private String getNetMAC(String  strCommand ){
    	Process process = null;
    	Runtime sys = null ;
    	String strReturn="";
    	DataInputStream in =null;
    	BufferedReader reader = null;
		try{
            sys = Runtime.getRuntime();
			
			process = sys.exec(strCommand);
             in  = new DataInputStream(process.getInputStream());
			 reader = new BufferedReader (new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				strReturn = new StringBuffer(strReturn).append(line).toString() ;
			}
		}catch (Exception e){
			System.out.println( new StringBuffer("[licreg] getNetMAC licence error :").append(e).toString() );
		}finally{
			if(reader!=null){
				try{
					reader.close();
				}catch(Exception e){}	
			}
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){}	
			}
		}
    	return strReturn ;
    }

    /**
     * Reads the file as ISO-8859-1, turns each CR or LF into "##", splits on "##" and skips empty
     * pieces, so CRLF pairs and blank lines do not shift the numbering. The non-empty pieces are
     * then used by position: the first is ignored, and the second through sixth fill MAC info,
     * creation date, counts and version, valid date and code. A missing file or a directory
     * returns le with only its node text set.
     */
    public LicenceEntity getLincece (LicenceEntity le,  String strFileName , String strApplicationName){
    	if(strFileName == null || strFileName.trim().length()==0){
    	    return  null;
    	}
    	// Null or the text "null" in any case becomes an empty prefix.
    	strApplicationName = getValue(strApplicationName);
    	String strRet="";
    	FileInputStream fis = null;
    	InputStreamReader isr =null;
    	Reader in =null;
    	try{
        	File fileRead =  new File(strFileName) ;
        	if( !fileRead.exists() ||  fileRead.isDirectory()){
        		le.setStrNode("此版本未注册!");
        		return le;
        	}
        	StringBuffer buffer = new StringBuffer();
        	fis = new FileInputStream(strFileName);
        	isr =new InputStreamReader(fis ,"iso8859-1"); 
        	 in = new BufferedReader(isr);
        	 int ch;
        	  while((ch = in.read())> -1) {
        	    if(ch==10 || ch==13) { // line breaks become "##" separators
        	         buffer.append("##");
        	    }else {
        	        buffer.append((char)ch);
        	    }
        	}
        	strRet= buffer.toString();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		if(in!=null){
				try{
					in.close();
				}catch(Exception e){}	
			}
			if(isr!=null){
				try{
					isr.close();
				}catch(Exception e){}	
			}
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){}	
			}
    	}
    	
    	String[] strArr = strRet.split("##");
    	int j=0 ;
    	 for(int i=0; (strArr !=null && i< strArr.length) ; i++){
    		 if(strArr[i].length()>0){
    			 j++;
    			 switch(j){
    			 case 1:
              	 break;
    			 case 2:
    				 le.setStrXMacInfo( strArr[i]);
                	String tmp= md5.decrypt(strArr[i], strKey);
                	// The decrypted line begins with the application name, and that many
                	// characters are cut off without being compared. For example, app "abc" and
                	// "abc00-1A-2B-3C-4D-5E" give "00-1A-2B-3C-4D-5E".
                	tmp=  tmp.substring(strApplicationName.trim().length() , tmp.length()) ;
                	le.setStrMac(tmp);
                	break;                 	    			 
    			 case 3:
    				String strDate=  md5.decrypt(strArr[i], strKey);
            		le.setStrCreateDate(strDate);
                	break;    	
    			 case 4:
    				// Needs exactly four comma-separated fields: one unused field, then web count,
    				// user count and version. For example, "x,5,20,2.0" gives 5, 20 and "2.0". Any
    				// other field count leaves all three unset.
    				String[] strLi = md5.decrypt(strArr[i], strKey).split(",");
    				if(strLi !=null && strLi.length==4){
    	        		le.setNWebCount(  getStringValueInt(strLi[1]));
    	        		le.setNUserCount(  getStringValueInt(strLi[2]));	        		
    	        		le.setStrVersion(  strLi[3]);	        		
    				}
                	break;   
    			 case 5:
    				 le.setStrValidDate(md5.decrypt(strArr[i], strKey));
    		      	break; 
    			 case 6:
                	le.setStrCode( md5.decrypt(strArr[i], strKey));
                	break;   
    			 }
    		 }
    	 }
    	return le;
    }
    /**
     * Compares the stored licence MAC with each non-blank, trimmed MAC from getMacs and returns
     * true on the first exact, case-sensitive match.
     */
    public boolean isValidMac(LicenceEntity le){
    	if(le ==null){
    		return false;
    	}
    	String[] strMac =getMacs() ;
    	if(strMac == null ||  strMac.length==0){
        	String tmpCode= le.getStrCode().toLowerCase().trim();
        	if(tmpCode.equals("test")){
        		return true;
        	}else{
        		return false;
        	}
    	}
    	boolean blReturn= false;
   	     String strMacNew = le.getStrMac() ;
   	     if(strMacNew.length() ==0){
   	    	 return false;
   	     }
    	 for(int i=0;i<strMac.length ;i++){
    		 if( !(strMac[i] ==null || strMac[i].trim().length()==0 )){
    			 if( strMacNew.equals( strMac[i].trim())){
    				 blReturn = true;
    				 break;
    			 }
     		}
     	}
   	 return blReturn;
    }
    public boolean isValidDate(LicenceEntity le){
    	if(le ==null){
    		return false;
    	}
     	String strStartDate =  le.getStrCreateDate(); 
      	if(strStartDate ==null || strStartDate.trim().length()==0 ){
      		return false;
      	}
     	String strValidDate =  le.getStrValidDate(); 
      	if(strValidDate ==null || strValidDate.trim().length()==0 ){
      		return false;
      	}
     	java.util.Date  current =new java.util.Date() ;
  
    	 java.util.Date  startDate =getDate(strStartDate ,"yyyy-MM-dd") ;
    	 java.util.Date  validDate =getDate(strValidDate ,"yyyy-MM-dd") ;
   	     // Both dates parse to midnight at the start of their day, so the check fails as soon as
   	     // the valid date's day begins.
   	     if( current.before(startDate) || current.after(validDate)){
   	    	 return false;
   	     }
      	 return true;
     }
    public String  encode(String strTxt ,String strKey){
     	return md5.encrypt(strTxt ,strKey);
    }
    public String  decode(String strEncTxt ,String strKey){
     	return md5.decrypt(strEncTxt , strKey);
    }
    /**
     * Trims the text and returns null when it is empty or does not parse. When no pattern is
     * given, "yyyy-MM-dd HH:mm:ss" is used.
     */
    public static  Date getDate(String strDate ,String strStyle){
    	strDate = strDate==null ?"":strDate.trim() ;
    	if(strDate.length()==0){
    		return null;
    	}
     	strStyle = strStyle==null ?"":strStyle.trim() ;
        strStyle = strStyle.length()==0 ? "yyyy-MM-dd HH:mm:ss" : strStyle;
    	Date date =null;
        SimpleDateFormat formatter = 
        new SimpleDateFormat (strStyle);          

        try
        {
           date = formatter.parse(strDate);
        }catch(Exception e){
        	date =null;
        	System.out.println(new StringBuffer( " getDate Exception! ").append( e.toString()).toString() );
        } 
        return date;       
    }
    public static  String  getValue(String strValue){
    	strValue =strValue==null?"":strValue;
    	if( strValue.toLowerCase().equals("null") ){
    		strValue ="";
    	}
    	return strValue.trim();
    }
    public static int getStringValueInt(String str){
    	try{
    	  	// Null, blank or the exact text "null" give 0, as does any text Integer.parseInt
    	  	// rejects. For example, " 12 " gives 12, but "12a" gives 0.
    	  	if(str == null || str.equals("null") || str.trim().length()==0){
        		return 0;
        	}
        	str = str.trim();
        	int nResult = Integer.parseInt(str);
        	return  nResult;
    	}catch(Exception e){
    		System.out.println(" number format int  error!");
    		return 0;
    	}
    }

}
