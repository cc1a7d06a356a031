/*
 * Loads /WEB-INF/system.xml from the web application's root with dom4j. Each child of the root
 * element becomes a SysEntity holding id, name, web count and column count. The constructor parses
 * the file once and keeps the Document, and getSysInfo reads from it and collects the entities in
 * document order.
 */
package licence;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public  class SysBLF{
    private HttpServletRequest request;


    private Document doc=null;
    private String filename="/WEB-INF/system.xml";
    public SysBLF(HttpServletRequest request) {
    		try{
        this.request=request;
        
        File file = new File(this.request.getSession().getServletContext().getRealPath("/")+filename);
        SAXReader saxReader = new SAXReader();
        // 不解析外部实体
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        doc  = saxReader.read(file);
    		}catch(Exception e){
        	e.printStackTrace();
    		}
    }

    public ArrayList getSysInfo(){
    	ArrayList al =new ArrayList();
    	try{
    		// Finds the root element only when it is named root.
    		Element element =(Element)doc.selectSingleNode("root");
    		Iterator it = element.elementIterator();
                 // 遍历element
    		while (it.hasNext()) {
                     // 获取某个子节点对象
    			Element sys =  (Element) it.next();
                     // A child missing any of these four elements throws inside the loop, which
                     // stops collection; entities already added are still returned.
                     Element id = (Element)sys.selectSingleNode("id");
                     Element name = (Element)sys.selectSingleNode("name");
                     Element webcount = (Element)sys.selectSingleNode("webcount");
                     Element colcount = (Element)sys.selectSingleNode("colcount");
                 SysEntity se =new SysEntity();
                 se.setId( id.getText() );
                 se.setName( name.getText() );
                 se.setWebcount( getValue(webcount.getText()) );
                 se.setColcount(getValue(colcount.getText()) );
                 al.add(se);
                 }
    		  
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return al;
    }

    public static String getValue(String  strValue){
    	strValue =strValue==null?"":strValue;
    	if(strValue.toLowerCase().equals("null")){
    		strValue ="";
    	}
    	return strValue.trim();
    }
}
