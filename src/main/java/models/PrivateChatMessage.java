package models;

/**
 * Stands in for the missing private chat model, written from its callers: one message of a
 * private chat (GCTH history: _id, _idel, _iv, cd, fun, fu, m, pp, tu; PC: fun, fu, m), built and
 * shown by Activity_PrivateChat.
 */
public class PrivateChatMessage {

	private String id, createdDate, fromUserName, fromUserId, message, profilePicture, toUserId;
	private int deleted, viewed;

	/**
	 * The argument order follows the GCTH keys _id, _idel, _iv, cd, fun, fu, m, pp and tu. _idel
	 * and _iv are the two ints.
	 */
	public PrivateChatMessage(String id, int deleted, int viewed, String createdDate, String fromUserName,
			String fromUserId, String message, String profilePicture, String toUserId) {
		this.id = id;
		this.deleted = deleted;
		this.viewed = viewed;
		this.createdDate = createdDate;
		this.fromUserName = fromUserName;
		this.fromUserId = fromUserId;
		this.message = message;
		this.profilePicture = profilePicture;
		this.toUserId = toUserId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getMessage() {
		return message;
	}
}
