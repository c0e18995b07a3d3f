/*
 * Holds one language's title and message, set in the constructor and read through getters; the
 * class has no setters.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

public class PlayStoreVersionMessage {
	
	String language;
	
	String title;
	
	String message;

	public PlayStoreVersionMessage(String language, String title, String message) {
		super();
		
		this.language = language;
		this.title = title;
		this.message = message;
		
	}

	public String getLanguage() {
		return language;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

}
