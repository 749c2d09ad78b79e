/*
 * Stand-in for the 4399 operate SDK's configuration (the real SDK can't be had here):
 * holds what the game sets through the Builder and nothing more.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

	private final String description;

	private OperateCenterConfig(Builder builder) {
		description = "OperateCenterConfig[gameKey=" + builder.gameKey + ", gameName=" + builder.gameName
				+ ", orientation=" + builder.orientation + ", debug=" + builder.debugEnabled
				+ ", supportExcess=" + builder.supportExcess + "]";
	}

	@Override
	public String toString() {
		return description;
	}

	public static class Builder {
		private boolean debugEnabled;
		private int orientation;
		private boolean supportExcess;
		private String gameKey;
		private String gameName;

		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debugEnabled) {
			this.debugEnabled = debugEnabled;
			return this;
		}

		public Builder setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			this.supportExcess = supportExcess;
			return this;
		}

		public Builder setGameKey(String gameKey) {
			this.gameKey = gameKey;
			return this;
		}

		public Builder setGameName(String gameName) {
			this.gameName = gameName;
			return this;
		}

		/** Makes this the configuration that SingleOperateCenter.init uses. */
		public OperateCenterConfig build() {
			SingleOperateCenter.config = new OperateCenterConfig(this);
			return SingleOperateCenter.config;
		}
	}
}
