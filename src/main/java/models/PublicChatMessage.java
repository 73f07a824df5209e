package models;

/**
 * Stands in for the missing public chat model, written from its callers: one message of the
 * public chat (_id, s_name, s_id, msg), built by Activity_PublicChat and shown by
 * adapters.PublicChatAdapter.
 */
public class PublicChatMessage {

	private String id, senderName, senderId, text;

	/**
	 * The argument order follows the keys _id, s_name, s_id and msg.
	 */
	public PublicChatMessage(String id, String senderName, String senderId, String text) {
		this.id = id;
		this.senderName = senderName;
		this.senderId = senderId;
		this.text = text;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getText() {
		return text;
	}
}
