/*
 * A per-app usage record, mapped to JSON by Gson through the @SerializedName keys and also passed
 * between components as a Parcelable. Parcel writes and reads must use the same field order:
 * groupId, time, usages, displayName, applicationId.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CombinedActivityReportEntry
  implements Parcelable, Serializable
{
  /**
   * This creator rebuilds entries through the five-argument constructor. newArray only allocates
   * an array whose slots are all null.
   */
  public static final Parcelable.Creator<CombinedActivityReportEntry> CREATOR = new Parcelable.Creator()
  {
    @Override
    public Object createFromParcel(Parcel parcel)
    {
      return createEntry(parcel);
    }
    
    @Override
    public Object[] newArray(int size)
    {
      return createEntries(size);
    }
    
    public CombinedActivityReportEntry createEntry(Parcel parcel)
    {
      // Java evaluates arguments left to right, so the reads follow writeToParcel's order.
      // Reordering either side, or adding a field to only one of them, shifts every later value.
      return new CombinedActivityReportEntry(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readLong());
    }
    
    public CombinedActivityReportEntry[] createEntries(int size)
    {
      return new CombinedActivityReportEntry[size];
    }
  };
  @SerializedName("groupId")
  private String groupId;
  @SerializedName("time")
  private int time;
  @SerializedName("usages")
  private int usages;
  @SerializedName("displayName")
  private String displayName;
  @SerializedName("applicationId")
  private long applicationId;
  
  public CombinedActivityReportEntry(CumulativeActivityReportEntry entry)
  {
    this.groupId = entry.getGroupId();
  }
  
  /**
   * Stores the values exactly as given, with no validation, so null strings are accepted.
   */
  public CombinedActivityReportEntry(String groupId, int time, int usages, String displayName, long applicationId)
  {
    this.groupId = groupId;
    this.time = time;
    this.usages = usages;
    this.displayName = displayName;
    this.applicationId = applicationId;
  }
  
  @Override
  public int describeContents()
  {
    // Returns 0 because the parcel holds no file descriptors.
    return 0;
  }
  
  public String getDisplayName()
  {
    return this.displayName;
  }
  
  public String getGroupId()
  {
    return this.groupId;
  }
  
  public int getTime()
  {
    return this.time;
  }
  
  public int getUsages()
  {
    return this.usages;
  }
  
  public long getApplicationId()
  {
    return this.applicationId;
  }
  
  public void setApplicationId(long applicationId)
  {
    this.applicationId = applicationId;
  }
  
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }
  
  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }
  
  public void setTime(int time)
  {
    this.time = time;
  }
  
  public void setUsages(int usages)
  {
    this.usages = usages;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The order here is the contract that createEntry reads back. Strings may be null, which
    // Parcel supports.
    parcel.writeString(this.groupId);
    parcel.writeInt(this.time);
    parcel.writeInt(this.usages);
    parcel.writeString(this.displayName);
    parcel.writeLong(this.applicationId);
  }
}
