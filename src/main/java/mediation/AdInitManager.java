/*
 * The same init as LtSdk under a different network name, with its own single instance.
 */
package mediation;

/**
 * LiteMob SDK init manager for TopOn: the same SDK and init as LtSdk, under the LiteMob name
 */
public class AdInitManager extends LtSdk {
	/**
	 * A separate object from LtSdk's own instance, so each has its own initSuccess flag.
	 */
	private static final AdInitManager INSTANCE = new AdInitManager();

	public static AdInitManager getInstance() {
		return INSTANCE;
	}

	@Override
	public String getNetworkName() {
		return "LiteMob";
	}
}
