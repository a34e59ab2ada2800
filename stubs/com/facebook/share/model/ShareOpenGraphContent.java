/* Stand-in for the Facebook SDK's Open Graph share content. */
package com.facebook.share.model;

public final class ShareOpenGraphContent {
	private final String previewPropertyName;
	private final ShareOpenGraphAction action;

	private ShareOpenGraphContent(String previewPropertyName, ShareOpenGraphAction action) {
		this.previewPropertyName = previewPropertyName;
		this.action = action;
	}

	public String getPreviewPropertyName() {
		return previewPropertyName;
	}

	public ShareOpenGraphAction getAction() {
		return action;
	}

	public static final class Builder {
		private String previewPropertyName;
		private ShareOpenGraphAction action;

		public Builder setPreviewPropertyName(String previewPropertyName) {
			this.previewPropertyName = previewPropertyName;
			return this;
		}

		public Builder setAction(ShareOpenGraphAction action) {
			this.action = action;
			return this;
		}

		public ShareOpenGraphContent build() {
			return new ShareOpenGraphContent(previewPropertyName, action);
		}
	}
}
