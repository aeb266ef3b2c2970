package com.obrorio.android.flow;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;
import com.obrorio.android.flows.FlowFactory;

/**
 * The configuration of {@link FlowController}
 *
 */
public class EventConfig extends ConfigNode {
    /**
     * Public enum responsible for a Reward.
     * Given model tells how and in what order to show a Reward and offer.
     */
    public enum RewardMode {
        /**
         * The strings are the "reward_mode" config values. Missing or unmatched values become
         * Unknown, which opens the main flow without a reward.
         */
        Unknown("unknown"),
        Before("before"),
        Replace("replace"),
        NoRewards("no_rewards"),
        After("after");

        private String value;
        RewardMode(String value) {
            this.value = value;
        }

        /**
         * Turns a string to the Reward mode.
         *
         * @param value - string to be turned into the Reward mode type
         * @return the Reward mode
         */
        public static RewardMode fromValue(String value) {
            // A null string matches no value and gives Unknown.
            for (RewardMode e : RewardMode.values()) {
                if (e.value.equals(value)) {
                    return e;
                }
            }
            return Unknown;
        }
    }

    private HashMap flowMap = new HashMap();

    private FlowFactory flowFactory;


    /**
     * EventConfig constructor.
     *
     * @param store - the storage method of the configuration
     * @param flowFactory - the factory method of a flow
     */
    public EventConfig(ConfigStore store, FlowFactory flowFactory) {
        super(store);

        this.flowFactory = flowFactory;

        // Flows are built once at construction, so flowFactory must be assigned first.
        loadFlows();
    }

    /**
     * Each key under "flows" becomes a FlowConfig built by the factory. The child store is read
     * with the default "{}".
     */
    private void loadFlows(){

        ConfigStore flowsConfig = store.getChildStore("flows", "{}");

        for (String key : (Set<String>) flowsConfig.keys()) {
            ConfigStore flowConfig = flowsConfig.getChildStore(key, "{}");
            this.flowMap.put(key, flowFactory.create(flowConfig));
        }
    }

    /**
     * Returns the flow configuration using the given key.
     *
     * @param key - the key of required flow configuration
     * @return required flow configuration
     */
    public final com.obrorio.android.flows.FlowConfig getFlow(String key){
        return (com.obrorio.android.flows.FlowConfig) this.flowMap.get(key);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }


    /**
     * Returns information about pre-render property.
     *
     * @return pre-render information
     */
    public final boolean isPreRender(){
        // False when "pre_render" is absent.
        return this.store.getBoolean("pre_render", false);
    }

    /**
     * Returns a Reward mode.
     *
     * @return a Reward mode from the enum
     */
    public final RewardMode getRewardMode(){
        return RewardMode.fromValue(this.store.getString("reward_mode", RewardMode.Unknown.value));
    }

    /**
     * Copies the {@code EventConfig}.
     *
     * @return the copy
     */
    public EventConfig copy() {
        // Builds a new EventConfig, so the factory recreates the flows instead of sharing them.
        return new EventConfig(store.mergedWith(toJson()), flowFactory);
    }

    /**
     * Returns the set of flow keys.
     *
     * @return the set of keys
     */
    public final Set getFlowKeys(){
        return flowMap.keySet();
    }

    /**
     * Returns the information about delay of the update configuration.
     *
     * @return the delay of the automatic update
     */
    public final Integer getAutoUpdateDelay(){
        // Defaults to 2000 when absent. It is used for InvalidateTask and ResetTask and is added
        // to every update delay.
        return this.store.getInteger("auto_update_status_delay", 2000);
    }

    /**
     * Returns the flow factory.
     *
     * @return the flow factory
     */
    public final FlowFactory getFlowFactory(){
        return flowFactory;
    }
}
