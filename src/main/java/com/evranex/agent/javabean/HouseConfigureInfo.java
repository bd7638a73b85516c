package com.evranex.agent.javabean;

import java.io.Serializable;

/**
 * Holder of the option beans that getConfig returns, each {"id": String, "describe": String}.
 */
public class HouseConfigureInfo {

	/**
	 * One option of a publish-screen list.
	 */
	public static class Option implements Serializable {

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

	/** A supporting facility. */
	public static class SecondFacility extends Option {
		private static final long serialVersionUID = 1L;
	}

	/** An orientation. */
	public static class SecondTowards extends Option {
		private static final long serialVersionUID = 1L;
	}

	/** A decoration grade. */
	public static class SecondDecorate extends Option {
		private static final long serialVersionUID = 1L;
	}

	/** A dwelling type. */
	public static class SecondDwellingType extends Option {
		private static final long serialVersionUID = 1L;
	}

	/** A property-right type. */
	public static class SecondEquities extends Option {
		private static final long serialVersionUID = 1L;
	}

	/** A property type. */
	public static class PropertyInfo extends Option {
		private static final long serialVersionUID = 1L;
	}
}
