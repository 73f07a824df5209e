package models;

/**
 * Stands in for the missing notification model, written from its callers: one notification row,
 * built by Activity_Notification (there named NotificationItem) and shown by
 * adapters.NotificationAdapter. The type is "chat", "buddy" or "Free Magic".
 */
public class NotificationData {

	private String userId, imageUrl, notificationId, name, type, senderId, date, message;
	private int magicCount;

	/**
	 * magicCount comes between date and message. Every other value is a String, including the
	 * date.
	 */
	public NotificationData(String userId, String imageUrl, String notificationId, String name, String type,
			String senderId, String date, int magicCount, String message) {
		this.userId = userId;
		this.imageUrl = imageUrl;
		this.notificationId = notificationId;
		this.name = name;
		this.type = type;
		this.senderId = senderId;
		this.date = date;
		this.magicCount = magicCount;
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public String getMessage() {
		return message;
	}

	public int getMagicCount() {
		return magicCount;
	}
}
