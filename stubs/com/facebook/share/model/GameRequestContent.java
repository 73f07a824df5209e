// Stand-in for the Facebook SDK 4.x GameRequestContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The message and data are stored but, unlike in the SDK class, have no getters; only the
 * recipients can be read back.
 */
public final class GameRequestContent {

	private final String message;
	private final String data;
	private final List<String> recipients;

	private GameRequestContent(Builder builder) {
		message = builder.message;
		data = builder.data;
		recipients = builder.recipients;
	}

	public List<String> getRecipients() {
		return recipients;
	}

	public static final class Builder {

		private String message;
		private String data;
		private List<String> recipients = new ArrayList<String>();

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setRecipients(List<String> recipients) {
			this.recipients = recipients == null ? new ArrayList<String>() : new ArrayList<String>(recipients);
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
