package unnamed;

// A config's remark and its index in the stored list.
public class ConfigEntry {
    private final String remark;
    private final int index;

    /**
     * Nothing here checks that index is within the stored list.
     */
    public ConfigEntry(String remark, int index) {
        this.remark = remark;
        this.index = index;
    }

    public String getRemark() {
        return remark;
    }

    public int getIndex() {
        return index;
    }
}
