// Stand-in for Play services' Google+ Person: id, display name, gender, birthday ("YYYY-MM-DD"), language and image URL.
package com.google.android.gms.plus.model.people;

/**
 * An interface in Play services; here getImage() always returns an Image, even for a null
 * imageUrl.
 */
public class Person {
	public static final class Gender {
		public static final int MALE = 0, FEMALE = 1, OTHER = 2;
	}

	public static final class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id, displayName, birthday, language;
	private final int gender;
	private final Image image;

	public Person(String id, String displayName, int gender, String birthday, String language, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.language = language;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLanguage() {
		return language;
	}

	public Image getImage() {
		return image;
	}
}
