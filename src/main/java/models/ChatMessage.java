package models;

/**
 * Stands in for the missing in-game chat model (also named PlayerInfo where it is a list item),
 * written from its callers: one chat line of the "SCM" event, built by MainActivity and listed by
 * Activity_PlayingChat.
 */
public class ChatMessage {

	private int gameIndex, messageId;
	private String userName, type, message, senderId;

	/**
	 * messageId and senderId come after message. Only the message and the sender id can be read
	 * back.
	 */
	public ChatMessage(int gameIndex, String userName, String type, String message, int messageId, String senderId) {
		this.gameIndex = gameIndex;
		this.userName = userName;
		this.type = type;
		this.message = message;
		this.messageId = messageId;
		this.senderId = senderId;
	}

	public String getMessage() {
		return message;
	}

	public String getSenderId() {
		return senderId;
	}
}
