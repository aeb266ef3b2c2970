/*
 * Plain holder for one stored event, with id, type, content, time and extra, and no logic beyond
 * its getters and setters.
 */
package net.evlara.android.storage2;

public class EventRecord {
    private String content;
    private String extra;
    /**
     * 0 marks a record that is not yet stored, which saveEvents inserts. A positive id comes from
     * queryEvents and makes saveEvents update that row.
     */
    private int id = 0;
    private long time = 0;
    private int type = 0;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return this.content;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public String getExtra() {
        return this.extra;
    }
}
