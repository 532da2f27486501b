package songs.bollywood.com.data;

/**
 * Category record from the category list; every field is a plain string with no checks.
 */
public class itemCat {
	private String categoryid;
	private String categoryname;
	private String pos;

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
}
