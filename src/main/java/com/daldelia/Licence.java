/*
 * Wraps one LicenceEntity and one SystemLicence. The two-argument constructor fills the entity
 * from a licence file through SystemLicence.getLincece. The other methods either read fields from
 * that entity or pass it, or a string, to SystemLicence for checking and encoding.
 */
package com.daldelia;

import com.daldelia.core.LicenceEntity;
import com.daldelia.core.SystemLicence;

public class Licence {
	private LicenceEntity le =null;
	private  SystemLicence sl =null;
	 public Licence(){
		le = new LicenceEntity();
		 sl = new SystemLicence();
	}
	public Licence(String  filename  ,String  appname){
		le = new LicenceEntity();
		sl = new SystemLicence();
	   // getLincece returns null for a null or blank filename, so le becomes null. The field
	   // getters below then throw NullPointerException, while isValidMac and isValidDate return
	   // false.
	   le = sl.getLincece(le ,filename , appname);
	}
	public String getMachineCode(){
		return sl.getMachineCode();
	}
	public String getDecryptMachineCode(String strMachinecode){
		return sl.getDecryptMachineCode(strMachinecode);
	}
	public String getEncryptMachineCode(String strMachinecode){
		return sl.getEncryptMachineCode(strMachinecode);
	}
	public boolean isValidMac(){
		return sl.isValidMac(le);
	}
	public boolean isValidDate(){
		return sl.isValidDate(le);
	}
	public int getWebCount(){
		return le.getNWebCount();
	}
	public int getUserCount(){
		return le.getNUserCount();
	}
	public String getVersion(){
		return le.getStrVersion();
	}
	public String getCreateDate(){
		return le.getStrCreateDate();
	}
	public String getValidDate(){
		return le.getStrValidDate();
	}
	public String getCode(){
		return le.getStrCode();
	}
	public String  getMenu(){
		return  le.getStrNode();
	}
	public void  setMenu(String strNode){
		le.setStrNode(strNode);
	}
	public String  getMinfo(){
		return  le.getStrXMacInfo();
	}
	public String  getMac(){
		return  le.getStrMac();
	}
	public String  encode(String strTxt ,String strKey){
		return sl.encode(strTxt, strKey);
	}
	public String  decode(String strEncTxt ,String strKey){
		return sl.decode(strEncTxt, strKey);
	}
}
