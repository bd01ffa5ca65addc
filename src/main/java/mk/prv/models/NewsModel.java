/*
 * Holds one news item behind plain getters and setters that store values as given, with no checks
 * or conversion. The news tab hands the tapped item itself to the details screen.
 */
package mk.prv.models;

import java.io.Serializable;

/**
 * One news item. The list service fills the summary fields, the details service the full text.
 */
public class NewsModel implements Serializable {
	/**
	 * These are the codes the type field is meant to hold; compare with equals, since both sides
	 * are Long objects.
	 */
	public static final Long NEWS_TYPE_EVENTS = 1L;
	public static final Long NEWS_TYPE_OPPORTUNITIES = 2L;
	public static final Long NEWS_TYPE_TIPSANDHINTS = 3L;

	private Long id;
	private String title;
	private String fullText;
	private String dateCreated;
	private String hashtags;
	private String imageUrl;
	private Long type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFullText() {
		return fullText;
	}

	public void setFullText(String fullText) {
		this.fullText = fullText;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getHashtags() {
		return hashtags;
	}

	public void setHashtags(String hashtags) {
		this.hashtags = hashtags;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}
}
