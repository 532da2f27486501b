/*
 * Holds the fields of one album as parsed from the server: category id and name, album name,
 * picture URL, position and album id, all kept as strings.
 */
package songs.bollywood.com.data;

public class itemAlbum {
	private String albumcatid;

	public String getAlbumcatid() {
		return albumcatid;
	}

	public void setAlbumcatid(String catid) {
		this.albumcatid = catid;
	}

	public String getAlbumcatname() {
		return albumcatname;
	}

	public void setAlbumcatname(String catname) {
		this.albumcatname = catname;
	}

	private String albumcatname;
	private String albumname;
	private String albumpic;
	/**
	 * Position is kept as text, unlike the adapter's integer row position.
	 */
	private String pos;
	/**
	 * Callers trim this id before showing it or using it in storage keys.
	 */
	private String albumid;

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}
	
	public String getAlbumpic() {
		return albumpic;
	}

	public void setAlbumpic(String albumpic) {
		this.albumpic = albumpic;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getAlbumid() {
		return albumid;
	}

	public void setAlbumid(String albumid) {
		this.albumid = albumid;
	}

}
