/*
 * Holds one track's id, title, artist, album id and stream URL, plus a numeric download reference;
 * it has getters and setters and no other logic.
 */
package songs.bollywood.com.data;

public class itemSong {

	private String id;
	private String title;
	private String artist;
	private String albumid;
	private String trackurl;
	/**
	 * Stored as a long, the same type DownloadManager uses for download ids.
	 */
	private long downloadReference;

	public String getID() {
		return id;
	}

	public String getAlbumID() {
		return albumid;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getTrackurl() {
		return trackurl;
	}

	public long getDownloadReference() {
		return downloadReference;
	}

	public void setId(String id_) {
		this.id = id_;
	}

	public void setAlbumId(String albumid_) {
		this.albumid = albumid_;
	}

	public void setTitle(String title_) {
		this.title = title_;
	}

	public void setArtist(String artist_) {
		this.artist = artist_;
	}

	public void setTrackurl(String trackurl_) {
		this.trackurl = trackurl_;
	}

	public void setDownloadReference(long downloadReference_) {
		downloadReference = downloadReference_;
	}
}
