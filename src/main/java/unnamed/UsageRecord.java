/*
 * Serializable record of one usage entry: a category, a timestamp, a package name, a title, a
 * count and a mode. Serialization is written by hand in writeObject and readObject, which must
 * keep the same field order. The no-argument constructor leaves every field at its default until a
 * setter or deserialization fills it.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UsageRecord implements Serializable {
    public enum CategoryType {
        APPLICATION,
        OTHERS,
        NO_DATA,
        NOT_ALLOWED
    }

    private CategoryType category;
    private long timestamp;
    private String packageName;
    private String title;
    private int count;
    private int mode;

    public UsageRecord() {}

    public UsageRecord(CategoryType category,
                       long timestamp, String packageName,
                       String title, int count, int mode) {
        this.category = category;
        this.timestamp = timestamp;
        this.packageName = packageName;
        this.title = title;
        this.count = count;
        this.mode = mode;
    }

    /**
     * No defaultWriteObject call is made, so the stream holds exactly these six values in this
     * order; a new field must go into both methods at the same position, or reads will fail or
     * shift.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.writeObject(category);
            out.writeLong(timestamp);
            out.writeObject(packageName);
            out.writeObject(title);
            out.writeInt(count);
            out.writeInt(mode);
        } catch (Exception e) {
            // Checked errors are rethrown unchecked because this private serialization hook
            // declares no exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads in the same order writeObject writes. On an I/O or class lookup error the read fails
     * and the error is passed on to the caller.
     */
    private void readObject(ObjectInputStream in) {
        try {
            // The category enum is restored by name through Java serialization, so renaming a
            // CategoryType constant breaks stored data.
            category = (CategoryType) in.readObject();
            timestamp = in.readLong();
            packageName = (String) in.readObject();
            title = (String) in.readObject();
            count = in.readInt();
            mode = in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public CategoryType getCategory() {
        return category;
    }

    public void setCategory(CategoryType category) {
        this.category = category;
    }

}
