/*
 * Carries one system's id, name and two counts, all kept as strings, so callers must parse the
 * counts themselves.
 */
package licence;

/**
 * WEB-INF/system.xml 中的一个系统
 */
public class SysEntity {
	private String id;
	private String name;
	private String webcount;
	private String colcount;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWebcount() {
		return webcount;
	}
	public void setWebcount(String webcount) {
		this.webcount = webcount;
	}
	public String getColcount() {
		return colcount;
	}
	public void setColcount(String colcount) {
		this.colcount = colcount;
	}
}
