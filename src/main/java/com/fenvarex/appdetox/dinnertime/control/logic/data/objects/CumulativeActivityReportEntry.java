/*
 * A per-app accumulated activity value that travels as a Parcelable. The parcel order (groupId,
 * activityValue, displayName, applicationId) differs from the field declaration order. The parcel
 * constructor and writeToParcel must keep that order in step.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class CumulativeActivityReportEntry
  implements Parcelable
{
  public static final Parcelable.Creator<CumulativeActivityReportEntry> CREATOR = new Parcelable.Creator()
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
    
    // Delegates to the parcel constructor, which consumes the four fields in sequence.
    public CumulativeActivityReportEntry createEntry(Parcel parcel)
    {
      return new CumulativeActivityReportEntry(parcel);
    }
    
    public CumulativeActivityReportEntry[] createEntries(int size)
    {
      return new CumulativeActivityReportEntry[size];
    }
  };
  private String displayName;
  private String groupId;
  private int activityValue;
  private long applicationId;
  
  /**
   * Leaves the strings null and the numbers at zero until the setters fill them in.
   */
  public CumulativeActivityReportEntry() {}
  
  public CumulativeActivityReportEntry(Parcel parcel)
  {
    // Each read must match the type and position written in writeToParcel, or every later value is
    // misread.
    this.groupId = parcel.readString();
    this.activityValue = parcel.readInt();
    this.displayName = parcel.readString();
    this.applicationId = parcel.readLong();
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public int getActivityValue()
  {
    return this.activityValue;
  }
  
  public long getApplicationId()
  {
    return this.applicationId;
  }
  
  public String getDisplayName()
  {
    return this.displayName;
  }
  
  public String getGroupId()
  {
    return this.groupId;
  }
  
  public void setActivityValue(int activityValue)
  {
    this.activityValue = activityValue;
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
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // This write order is the layout read back by the parcel constructor.
    parcel.writeString(this.groupId);
    parcel.writeInt(this.activityValue);
    parcel.writeString(this.displayName);
    parcel.writeLong(this.applicationId);
  }
}
