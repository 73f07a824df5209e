// Stand-in for the Facebook SDK 4.x Sharer.
package com.facebook.share;

public interface Sharer {

	class Result {

		/**
		 * No getPostId here, unlike the SDK's Result.
		 */
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}
	}
}
