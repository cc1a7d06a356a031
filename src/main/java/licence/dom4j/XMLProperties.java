package licence.dom4j;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.jaxen.dom4j.Dom4jXPath;

/**
* Description:  读取XML文件属性信息，用XPath解析XML文件，<p>
				并对属性进行操作<p>
*/

public class XMLProperties {

	private File file;
	private String filename;
	private Document doc = null;

	/**
	 * 读xml文件的构造函数
	 * @param filename String
	 */
	public XMLProperties(String filename) {
		this.filename = filename;
		this.file = new File(filename);
		try {
			//创建SAX解析器
			SAXReader saxReader = new SAXReader();
			//禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//--获取dom4j.jar的Document
			this.doc = saxReader.read(file);
		} catch (Exception e) {
			// On any read failure doc stays null. Later getters then fall into their catch blocks
			// and return "" or an empty array.
			System.err.println("Error creating XML parser in XMLProperties.java");
			e.printStackTrace();
		}
	}

	/**
	 * getDoc 获取当前全局唯一的doc对象
	 *
	 * @return Document
	 */
	public Document getDoc(){
		return this.doc;
	}

	  /**
	   * Sets Doc global variable to the document passed in.
	   *
	   * @param doc The new Doc global variable
	   */
	  public void setDoc(Document doc) {
		this.doc = doc;
	 }

	/**
	 * 获取属性值，支持xpath
	 * @param name String
	 * @return String
	 */
	public String getProperty(String name) {
		// A missing node throws on getText and is caught, so it returns "", the same as a node
		// with empty text.
		try{
			String nodename = getNodeName(name);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			String rs = ele.getText();
			return rs;
		}catch(Exception e){
			System.out.println( " getProperty:" + e + this.getNodeName(name));
			return "";
		}
	}

	/**
	 * 获取属性值，若属性不存在则新增并插入默认值
	 * @param name String
	 * @param defaultvalue String
	 * @return String
	 */
	public String getProperty(String name,String defaultvalue) {
		try{
			String nodename = getNodeName(name);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			// A missing property is created with the default and written to disk. The node is then
			// selected again, so the caller gets the stored text.
			if(ele==null){
				this.setProperty(name,defaultvalue);
				nodename = getNodeName(name);
				xpath = new Dom4jXPath(nodename);
				ele = (Element)xpath.selectSingleNode(doc);
			}
			String rs = ele.getText();
			return rs;
		}catch(Exception e){
			e.printStackTrace();
			System.out.println( " getProperty:" + e + this.getNodeName(name));
			return "";
		}
	}

	/**
	 * 获取节点nname上attname属性的值
	 * @param nname String
	 * @param attname String
	 * @return String
	 */
	public String getAttribute(String nname,String attname) {
		// A missing node or a missing attribute both give "".
		try{
			String nodename = getNodeName(nname);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			Attribute att = ele.attribute(attname);
			String rs = att.getText();
			return rs;
		}catch(Exception e){
			e.printStackTrace();
			System.out.println( " getAttribute:" + e + this.getNodeName(nname));
			return "";
		}
	}

	/**
	 * 获取XPath下面的子元素.分隔
	 * @param parent String
	 * @return String[]
	 */
	public String[] getChildrenProperties(String parent) {
		try{
			Dom4jXPath xpath = new Dom4jXPath(this.getNodeName(parent));
			Element ele = (Element)xpath.selectSingleNode(doc);
			// The array is sized from the element list and filled from the iterator, both in
			// document order. Only the element names are returned, not their text.
			List eleList = ele.elements();
			Iterator it = ele.elementIterator();
			String[] arr = new String[eleList.size()];
			int i=0;
			while(it.hasNext()){
				Element _ele = (Element)it.next();
				arr[i]=_ele.getName();
				i++;
			}
			return arr;
		}catch(Exception e){
			System.out.println( " getChildrenProperties:" + e);
			return new String[0];
		}
	}

	/**
	 * 设置属性值，支持新增属性
	 * 如果有新的子节点需要建立，则逐级创建
	 * @param name String
	 * @param value String
	 */
	public void setProperty(String name, String value) {
		try{
			if(value == null){
				value = "";
			}
			String nodename = getNodeName(name);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			//属性不存在
			if(ele==null){
				Element root = doc.getRootElement();
				String[] arr = parsePropertyName(name);
				// Walks the dotted parts from the root and reuses each existing level. Only
				// missing levels are added, so one call can create a whole branch.
				for (int i = 0; i < arr.length; i++) {
			        Element theEle = (Element)root.selectSingleNode(arr[i]);
			        if (theEle == null) {
			            root = root.addElement(arr[i]);
			        } else {
			            root = theEle;
			        }
			    }
				root.setText(value);
			}else{
				ele.setText(value);
			}
			// Each successful set rewrites the whole file, so many updates in a row mean many disk
			// writes.
			saveProperty();
		}catch(Exception e){
			System.out.println( " setProperty Error:"+this.getNodeName(name) +e);
			e.printStackTrace();
		}
	}

	/**
	 * 多属性名之间用.分隔
	 * 如果有新的子节点需要建立，则逐级创建
	 * @param nname String
	 * @param attname String
	 * @param value String
	 */
	public void setAttribute(String nname,String attname, String value) {
		try{
			if(value == null){
				value = "";
			}
			String nodename = getNodeName(nname);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			//属性不存在，新建整个节点
			if(ele==null){
				Element root = doc.getRootElement();
				String[] arr = parsePropertyName(nname);
				for (int i = 0; i < arr.length; i++) {
			        Element theEle = (Element)root.selectSingleNode(arr[i]);
			        if (theEle == null) {
			            root = root.addElement(arr[i]);
			        } else {
			            root = theEle;
			        }
			    }
				// If an attribute with this name already exists, addAttribute replaces its value
				// rather than adding a duplicate.
				root.addAttribute(attname, value);
			//属性存在付值即可
			}else{
				ele.addAttribute(attname, value);
			}
			saveProperty();
		}catch(Exception e){
			System.out.println( " setProperty Error:"+this.getNodeName(nname) +e);
		}
	}

	/**
	 * 特殊处理CDATA内容字符串
	 * @param name String
	 * @param value String
	 */
	public void setCDATAProperty(String name, String value) {
		try{
			if(value == null){
				value = "";
			}

			String nodename = getNodeName(name);
			Dom4jXPath xpath = new Dom4jXPath(nodename);
			Element ele = (Element)xpath.selectSingleNode(doc);
			// Clearing the text first leaves the CDATA as the only content. A node that does not
			// exist is not created, but the file is still saved.
			if(ele!=null){
				ele.setText("");
				ele.addCDATA(value);
			}
			saveProperty();
		}catch(Exception e){
			System.out.println( " setCDATAProperty Error:"+this.getNodeName(name) +e);
		}
	}

	//--主要用于存盘--//
    public void saveProperty(){
        try{

        	// This overwrites the file with the current in-memory document.
        	XMLWriter writer = new XMLWriter(new FileOutputStream(file));
      	  	writer.write(this.doc);
      	  	writer.close();

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

	 /**
	  * 根据 name 获取并凑出对应的节点名字
	  * @param name String
	  * @return String
	  */
	 public String getNodeName(String name){
		 try{
			 Element root = doc.getRootElement();
			 String rootname = root.getName();
			 String[] arr = this.parsePropertyName(name);
			 String node="/";
			 node += rootname;
			 for (int i=0;i<arr.length;i++) {
				 node += "/"+arr[i];
			 }
			 return node;
		 }catch(Exception e){
			 e.printStackTrace();
			 return "";
		 }
	 }
	 //--主要用于xpath访问--//
	 /**
	  * 根据选择路径找到对应的节点,如果没有则为 null
	  *
	  * @param d The document to search
	  * @param eleName The XPath expression that selects a single node
	  * @return The given node, or null if it does not exist
	  */
	 public Element getNode(Document d, final String eleName) {
	        // eleName is a complete XPath expression, not a dotted property name.
	        Element ele = (Element)d.selectSingleNode(eleName);
	        return ele;
	 }

	 //--主要用于xpath访问--//
	 /**
	  * 设置节点的文本内容，节点为 null 时不做处理
	  *
	  * @param ele The node to update
	  * @param newValue The new text content
	  */
	 public void setNodeText(Element ele, String newValue) {
		 if(ele!=null)
	        	ele.setText(newValue);
	    }

	 /**
	   * Used to split up a dot-delimited property name and return an array of the parts. For example,
	   * the value "X.Y.Z" would be split into three: X, Y, and Z. If there are no dots in name, then the
	   * array will be of only one element with the same value as the passed in name.
	   *
	   * @param name The Property value to break down.
	   * @return The array of name parts
	   */
	  private String[] parsePropertyName(String name) {
	        // Figure out the number of parts there will be.
	        int size = 1;
	        // Each dot adds a part, so "X.Y.Z" counts 3 and a name without dots counts 1.
	        for (int i=0; i<name.length(); i++) {
	            if (name.charAt(i) == '.') {
	                size++;
	            }
	        }
	        String [] propName = new String[size];
	        StringTokenizer tokenizer = new StringTokenizer(name, ".");
	        int i = 0;
	        while (tokenizer.hasMoreTokens()) {
	            propName[i] = tokenizer.nextToken();
	            i++;
	         }
	        return propName;
	  }

	public static void main(String[] args) {
		XMLProperties xml =  new XMLProperties("c:/070716_104339.xml");
		System.out.println(xml.getProperty("appdata.CategoryID"));
		System.out.println(xml.getProperty("appdata.Name"));

	}
}
