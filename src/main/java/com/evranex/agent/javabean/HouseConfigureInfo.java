package com.evranex.agent.javabean;

import java.io.Serializable;

/**
 * Holder of the option beans that getConfig returns, each {"id": String, "describe": String}.
 */
public class HouseConfigureInfo {

	/**
	 * One option: a supporting facility.
	 */
	public static class SecondFacility implements Serializable {

		private static final long serialVersionUID = 1L;

		private String describe;

		public String getDescribe() {
			return describe;
		}
	}

	/**
	 * One option: an orientation.
	 */
	public static class SecondTowards implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String describe;

		public String getId() {
			return id;
		}

		public String getDescribe() {
			return describe;
		}
	}

	/**
	 * One option: a decoration grade.
	 */
	public static class SecondDecorate implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String describe;

		public String getId() {
			return id;
		}

		public String getDescribe() {
			return describe;
		}
	}

	/**
	 * One option: a dwelling type.
	 */
	public static class SecondDwellingType implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String describe;

		public String getId() {
			return id;
		}

		public String getDescribe() {
			return describe;
		}
	}

	/**
	 * One option: a property-right type.
	 */
	public static class SecondEquities implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String describe;

		public String getId() {
			return id;
		}

		public String getDescribe() {
			return describe;
		}
	}

	/**
	 * One option: a property type.
	 */
	public static class PropertyInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String describe;

		public String getId() {
			return id;
		}

		public String getDescribe() {
			return describe;
		}
	}
}
