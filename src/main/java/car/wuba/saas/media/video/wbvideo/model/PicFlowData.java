/*
 * Carries the settings of a picture-publishing flow (image limit, category, function type, type
 * strings, an extra string and a Bundle) and lets them cross Android component boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, since a Parcel is read back positionally. Only isEdit derives anything from the fields;
 * everything else is plain get/set.
 */
package car.wuba.saas.media.video.wbvideo.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PicFlowData implements Parcelable{
	/**
	 * Default image limit of 24 unless the caller overrides it; it is also written to and restored
	 * from the Parcel.
	 */
	private int maxImageSize = 24;
	private String cateId;

	public static final Creator<PicFlowData> CREATOR = new Creator<PicFlowData>() {
		@Override
		public PicFlowData createFromParcel(Parcel in) {
			return new PicFlowData(in);
		}

		@Override
		public PicFlowData[] newArray(int size) {
			return new PicFlowData[size];
		}
	};

	/**
	 * Starts as NormalPublish, so a freshly built object reports isEdit() as false.
	 */
	private FunctionType functionType = FunctionType.NormalPublish;
	private String type;
	private String addImageType;

	public PicFlowData() {
	}

	public int getMaxImageSize() {
		return maxImageSize;
	}

	public void setMaxImageSize(int maxImageSize) {
		this.maxImageSize = maxImageSize;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public FunctionType getFunctionType() {
		return functionType;
	}

	public void setFunctionType(FunctionType functionType) {
		this.functionType = functionType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * True only for EditFromHasPublish; a null functionType, which a Parcel can restore, also
	 * yields false.
	 */
	public boolean isEdit() {
		return functionType == FunctionType.EditFromHasPublish;
	}

	private String extend;

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	private Bundle extras;

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}

	public String getAddImageType() {
		return addImageType;
	}

	public void setAddImageType(String addImageType) {
		this.addImageType = addImageType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.maxImageSize);
		dest.writeString(this.cateId);
		// Null is encoded as -1 so the reader can tell it apart from ordinal 0.
		dest.writeInt(this.functionType == null ? -1 : this.functionType
				.ordinal());
		dest.writeString(this.type);
		dest.writeString(this.extend);
		dest.writeBundle(this.extras);
		dest.writeString(this.addImageType);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
	 * shift every later value.
	 */
	protected PicFlowData(Parcel in) {
		this.maxImageSize = in.readInt();
		this.cateId = in.readString();
		int tmpFunctionType = in.readInt();
		// The stored ordinal indexes into values(), so reordering FunctionType constants changes
		// what old parcels decode to.
		this.functionType = tmpFunctionType == -1 ? null : FunctionType
				.values()[tmpFunctionType];
		this.type = in.readString();
		this.extend = in.readString();
		// The Bundle is given this class's loader so any Parcelable values inside it can be
		// instantiated.
		this.extras = in.readBundle(getClass().getClassLoader());
		this.addImageType = in.readString();
	}
}
