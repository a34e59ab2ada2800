/* Stand-in for the Facebook SDK's Open Graph action: its type and the properties of its objects. */
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {
	private final String actionType;
	private final Bundle objectProperties;

	private ShareOpenGraphAction(String actionType, Bundle objectProperties) {
		this.actionType = actionType;
		this.objectProperties = objectProperties;
	}

	public String getActionType() {
		return actionType;
	}

	/** The properties of all the action's objects. */
	public Bundle getObjectProperties() {
		return new Bundle(objectProperties);
	}

	public static final class Builder {
		private String actionType;
		private final Bundle objectProperties = new Bundle();

		public Builder setActionType(String actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			// Key ignored, properties merged; the SDK keeps objects by key.
			objectProperties.putAll(object.properties);
			return this;
		}

		public ShareOpenGraphAction build() {
			return new ShareOpenGraphAction(actionType, new Bundle(objectProperties));
		}
	}
}
