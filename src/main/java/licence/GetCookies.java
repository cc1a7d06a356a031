/*
 * Reads a login id and password from request cookies into fields. Checks a login pair against a
 * fixed account name whose password is built from the current year and month.
 */
package licence;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class GetCookies
{
    String sLoginId;
        String sPassword;

/**在弹出窗口取得cookie的登录信息
* initLogin初始方法
*/
//参数：request对象
//返回值：无
        public void initLogin(HttpServletRequest req)
        {
        Cookie[] cookies = req.getCookies();
        if (cookies == null)
        {
            return;
        }
        // If several cookies share a name, the last one read wins; cookies with any other name are
        // ignored.
        for (int i = 0; i < cookies.length; i++)
        {
            String key = cookies[i].getName();
            String val = cookies[i].getValue();
            if (key.equals("sLoginId"))
            {
            sLoginId = val;
            } else if (key.equals("sPassword"))
            {
            sPassword = val;
            }
        }
    }

    public String getLoginId()
    {
        return sLoginId;
    }

    public String getPassword()
    {
        return sPassword;
    }
    public String formatDate(){
		Calendar calendar=null;
		 calendar=Calendar.getInstance();
		 Date dt=new Date();
		 calendar.setTime(dt);
		 String d=String.valueOf(calendar.get(Calendar.DATE)); //当月日期
		 String m=String.valueOf(calendar.get(Calendar.MONTH)+1);  //当前月份
		 String y=String.valueOf(calendar.get(Calendar.YEAR)); //当前年
		 d=(d.length()!=2)?"0"+d:d;
		 // Single-digit values get a leading zero, so only y followed by m is returned, e.g. year
		 // 2000 and month 3 give "200003".
		 m=(m.length()!=2)?"0"+m:m;
    	return y+m;
    }
    public boolean isCheck(String login ,String pass){
    	// Null arguments become empty strings, so they never match.
    	login=login!=null?login:"";
    	pass=pass!=null?pass:"";
    	String dt=formatDate();

    	if(login.equals("admin")&&pass.equals(dt)){
    		return true;
    	}else{
    		return false;
    	}
    }
    public static void main(String args1[])
        {
        }
}
