/*
 * Carries the outcome of one smart-access command: the command and its source, the result, device
 * messages, four condition lists, execution time, GPS position and whether a reservation was used.
 * Instances come either from the Builder, which passes its fields to the constructor, or from a
 * Parcel through CREATOR. The two GPS transmit times are filled only by their setters or by
 * unparcelling. writeToParcel and the Parcel constructor form a pair whose field order must stay
 * identical. Sorted getters and has-checks let callers read the lists without reordering them or
 * testing for null themselves.
 */
package com.zendavio.cocosoftrestapi.entities.smart_access;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.cocosoftrestapi.entities.c29_2.SmartAccessGpsPosition;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCondition;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessMessage;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessSource;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class SmartAccessCommandResult implements Parcelable {
	private SmartAccessCommand command;
	/**
	 * Conditions the command was asked to ignore, as opposed to ignoredConditions, which holds
	 * those that ended up ignored.
	 */
	private ArrayList<SmartAccessCondition> ignoreConditions;
	private String smartAccessId;
	private ArrayList<SmartAccessMessage> deviceMessages;
	private SmartAccessResult smartAccessResult;
	private SmartAccessSource smartAccessSource;
	private ArrayList<SmartAccessCondition> ignorableConditions;
	private ArrayList<SmartAccessCondition> failedConditions;
	private ArrayList<SmartAccessCondition> ignoredConditions;
	/**
	 * Filled from the constructor parameter named receivedTimeUTC.
	 */
	private DateTime executionTimeUtc;
	private SmartAccessGpsPosition gpsPosition;
	/**
	 * Not a constructor parameter; stays null until its setter runs or a Parcel supplies it.
	 */
	private DateTime gpsPositionTransmittedTime;
	private DateTime gpsPositionTransmitFirstTry;
	private boolean reservationWasUsed;

	/**
	 * Stores every list by reference without copying. The receivedTimeUTC argument becomes
	 * executionTimeUtc, and both GPS transmit times stay null.
	 */
	public SmartAccessCommandResult(SmartAccessCommand command, ArrayList<SmartAccessCondition> ignoreConditions,
									String smartAccessId, ArrayList<SmartAccessMessage> deviceMessages,
									SmartAccessResult smartAccessResult, SmartAccessSource smartAccessSource,
									ArrayList<SmartAccessCondition> ignorableConditions, DateTime receivedTimeUTC,
									ArrayList<SmartAccessCondition> failedConditions, ArrayList<SmartAccessCondition> ignoredConditions,
									SmartAccessGpsPosition gpsPosition, boolean reservationWasUsed) {
		this.command = command;
		this.ignoreConditions = ignoreConditions;
		this.smartAccessId = smartAccessId;
		this.deviceMessages = deviceMessages;
		this.smartAccessResult = smartAccessResult;
		this.smartAccessSource = smartAccessSource;
		this.ignorableConditions = ignorableConditions;
		this.executionTimeUtc = receivedTimeUTC;
		this.failedConditions = failedConditions;
		this.ignoredConditions = ignoredConditions;
		this.gpsPosition = gpsPosition;
		this.reservationWasUsed = reservationWasUsed;
	}

	public DateTime getExecutionTimeUtc() {
		return executionTimeUtc;
	}

	public SmartAccessCommand getCommand() {
		return command;
	}

	public ArrayList<SmartAccessCondition> getIgnoreConditions() {
		return ignoreConditions;
	}

	public String getSmartAccessId() {
		return smartAccessId;
	}

	public ArrayList<SmartAccessMessage> getDeviceMessages() {
		return deviceMessages;
	}

	/**
	 * Copies the list before sorting, so the stored order is unchanged and the caller gets an
	 * independent list. The copy uses the element type's natural ordering, and deviceMessages must
	 * be non-null, because copying a null list throws NullPointerException.
	 */
	public ArrayList<SmartAccessMessage> getDeviceMessagesSorted() {
		final ArrayList<SmartAccessMessage> result = new ArrayList<>(deviceMessages);
		Collections.sort(result);
		return result;
	}

	public SmartAccessResult getSmartAccessResult() {
		return smartAccessResult;
	}

	public SmartAccessSource getSmartAccessSource() {
		return smartAccessSource;
	}

	public ArrayList<SmartAccessCondition> getIgnorableConditions() {
		return ignorableConditions;
	}

	/**
	 * Same copy-then-sort approach as getDeviceMessagesSorted; ignorableConditions must be
	 * non-null.
	 */
	public ArrayList<SmartAccessCondition> getIgnorableConditionsSorted() {
		final ArrayList<SmartAccessCondition> result = new ArrayList<>(ignorableConditions);
		Collections.sort(result);
		return result;
	}

	public ArrayList<SmartAccessCondition> getFailedConditions() {
		return failedConditions;
	}

	/**
	 * Same copy-then-sort approach; failedConditions must be non-null.
	 */
	public ArrayList<SmartAccessCondition> getFailedConditionsSorted() {
		final ArrayList<SmartAccessCondition> result = new ArrayList<>(failedConditions);
		Collections.sort(result);
		return result;
	}

	public ArrayList<SmartAccessCondition> getIgnoredConditions() {
		return ignoredConditions;
	}

	public SmartAccessGpsPosition getGpsPosition() {
		return gpsPosition;
	}

	public void setGpsPosition(final SmartAccessGpsPosition gpsPosition) {
		this.gpsPosition = gpsPosition;
	}

	public boolean isReservationWasUsed() {
		return reservationWasUsed;
	}

	public void setReservationWasUsed(boolean reservationWasUsed) {
		this.reservationWasUsed = reservationWasUsed;
	}

	public DateTime getGpsPositionTransmittedTime() {
		return gpsPositionTransmittedTime;
	}

	public void setGpsPositionTransmittedTime(DateTime gpsPositionTransmittedTime) {
		this.gpsPositionTransmittedTime = gpsPositionTransmittedTime;
	}

	public DateTime getGpsPositionTransmitFirstTry() {
		return gpsPositionTransmitFirstTry;
	}

	public void setGpsPositionTransmitFirstTry(DateTime gpsPositionTransmitFirstTry) {
		this.gpsPositionTransmitFirstTry = gpsPositionTransmitFirstTry;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("SmartAccessCommandResult{");
		sb.append("command=").append(command);
		sb.append(", ignoreConditions=").append(ignoreConditions);
		sb.append(", smartAccessId='").append(smartAccessId).append('\'');
		sb.append(", deviceMessages=").append(deviceMessages);
		sb.append(", smartAccessResult=").append(smartAccessResult);
		sb.append(", smartAccessSource=").append(smartAccessSource);
		sb.append(", ignorableConditions=").append(ignorableConditions);
		sb.append(", failedConditions=").append(failedConditions);
		sb.append(", ignoredConditions=").append(ignoredConditions);
		sb.append(", gpsPosition=").append(gpsPosition);
		sb.append(", reservationWasUsed=").append(reservationWasUsed);
		sb.append(", gpsPositionTransmittedTime=").append(gpsPositionTransmittedTime);
		sb.append(", gpsPositionTransmitFirstTry=").append(gpsPositionTransmitFirstTry);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * The has-checks treat null and empty alike, so they are safe to call even on instances built
	 * without those lists.
	 */
	public boolean hasFailedConditions(){
		return failedConditions != null && !failedConditions.isEmpty();
	}

	public boolean hasIgnorableConditions(){
		return ignorableConditions != null && !ignorableConditions.isEmpty();
	}

	public boolean hasIgnoredConditions(){
		return ignoredConditions != null && !ignoredConditions.isEmpty();
	}

	public boolean hasIgnoreConditions(){
		return ignoreConditions != null && !ignoreConditions.isEmpty();
	}

	/**
	 * Compares only the failed and ignorable lists, using List.equals, which checks element order
	 * too: [A, B] and [B, A] count as different. This object's two lists must be non-null. A null
	 * list on the other result simply makes the comparison false.
	 */
	public boolean areConditionsEqual(final SmartAccessCommandResult otherResult) {
		return failedConditions.equals(otherResult.getFailedConditions()) &&
				ignorableConditions.equals(otherResult.getIgnorableConditions());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Enums are written as their ordinal, with -1 standing for null. The reading side rebuilds
		// them through values()[ordinal], so reordering the enum constants would change what an
		// existing ordinal decodes to.
		dest.writeInt(this.command == null ? -1 : this.command.ordinal());
		// Each list is written with writeList and read back into a freshly created list in the
		// same position.
		dest.writeList(this.ignoreConditions);
		dest.writeString(this.smartAccessId);
		dest.writeList(this.deviceMessages);
		dest.writeInt(this.smartAccessResult == null ? -1 : this.smartAccessResult.ordinal());
		dest.writeInt(this.smartAccessSource != null ? this.smartAccessSource.ordinal() : -1);
		dest.writeList(this.ignorableConditions);
		dest.writeList(this.failedConditions);
		dest.writeList(this.ignoredConditions);
		// Joda DateTime is Serializable, so the three timestamps travel through writeSerializable
		// and are cast back on read.
		dest.writeSerializable(this.executionTimeUtc);
		// The GPS position is written as a nested Parcelable and read back with its own class
		// loader.
		dest.writeParcelable(this.gpsPosition, flags);
		dest.writeSerializable(this.gpsPositionTransmittedTime);
		dest.writeSerializable(this.gpsPositionTransmitFirstTry);
		// A boolean is encoded as one byte, 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte(this.reservationWasUsed ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Any mismatch shifts every later
	 * read and produces wrong values or exceptions.
	 */
	protected SmartAccessCommandResult(Parcel in) {
		int tmpCommand = in.readInt();
		// An ordinal outside the enum's range would throw ArrayIndexOutOfBoundsException, so the
		// writer and reader must share the same enum definition.
		this.command = tmpCommand == -1 ? null : SmartAccessCommand.values()[tmpCommand];
		// Each list is created empty before readList appends to it, so every list on an
		// unparcelled instance is non-null. That lets the sorted getters and areConditionsEqual
		// work on it.
		this.ignoreConditions = new ArrayList<SmartAccessCondition>();
		in.readList(this.ignoreConditions, SmartAccessCondition.class.getClassLoader());
		this.smartAccessId = in.readString();
		this.deviceMessages = new ArrayList<SmartAccessMessage>();
		in.readList(this.deviceMessages, SmartAccessMessage.class.getClassLoader());
		int tmpSmartAccessResult = in.readInt();
		this.smartAccessResult = tmpSmartAccessResult == -1 ? null : SmartAccessResult.values()[tmpSmartAccessResult];
		int tmpSmartAccessSource = in.readInt();
		this.smartAccessSource = tmpSmartAccessSource == -1 ? null : SmartAccessSource.values()[tmpSmartAccessSource];
		this.ignorableConditions = new ArrayList<SmartAccessCondition>();
		in.readList(this.ignorableConditions, SmartAccessCondition.class.getClassLoader());
		this.failedConditions = new ArrayList<SmartAccessCondition>();
		in.readList(this.failedConditions, SmartAccessCondition.class.getClassLoader());
		this.ignoredConditions = new ArrayList<SmartAccessCondition>();
		in.readList(this.ignoredConditions, SmartAccessCondition.class.getClassLoader());
		this.executionTimeUtc = (DateTime) in.readSerializable();
		this.gpsPosition = in.readParcelable(SmartAccessGpsPosition.class.getClassLoader());
		this.gpsPositionTransmittedTime = (DateTime) in.readSerializable();
		this.gpsPositionTransmitFirstTry = (DateTime) in.readSerializable();
		this.reservationWasUsed = in.readByte() != 0;
	}

	/**
	 * Android uses this factory to rebuild instances from a Parcel and to allocate typed arrays of
	 * them.
	 */
	public static final Creator<SmartAccessCommandResult> CREATOR = new Creator<SmartAccessCommandResult>() {
		@Override
		public SmartAccessCommandResult createFromParcel(Parcel source) {
			return new SmartAccessCommandResult(source);
		}

		@Override
		public SmartAccessCommandResult[] newArray(int size) {
			return new SmartAccessCommandResult[size];
		}
	};

	/**
	 * Fluent builder whose setters can be called in any order. Unset fields stay null, or false
	 * for reservationWasUsed. It has no setters for the GPS transmit times, which must be set on
	 * the built result.
	 */
	public static class Builder {
		private SmartAccessCommand command;
		private ArrayList<SmartAccessCondition> ignoreConditions;
		private String smartAccessId;
		private ArrayList<SmartAccessMessage> deviceMessages;
		private SmartAccessResult smartAccessResult;
		private SmartAccessSource smartAccessSource;
		private DateTime executionTimeUtc;
		private ArrayList<SmartAccessCondition> ignorableConditions;
		private ArrayList<SmartAccessCondition> failedConditions;
		private ArrayList<SmartAccessCondition> ignoredConditions;
		private SmartAccessGpsPosition gpsPosition;
		private boolean reservationWasUsed;

		public Builder setCommand(SmartAccessCommand command) {
			this.command = command;
			return this;
		}

		public Builder setIgnoreConditions(ArrayList<SmartAccessCondition> ignoreConditions) {
			this.ignoreConditions = ignoreConditions;
			return this;
		}

		public Builder setSmartAccessId(String smartAccessId) {
			this.smartAccessId = smartAccessId;
			return this;
		}

		public Builder setDeviceMessages(ArrayList<SmartAccessMessage> deviceMessages) {
			this.deviceMessages = deviceMessages;
			return this;
		}

		public Builder setSmartAccessResult(SmartAccessResult smartAccessResult) {
			this.smartAccessResult = smartAccessResult;
			return this;
		}

		public Builder setSmartAccessSource(SmartAccessSource smartAccessSource) {
			this.smartAccessSource = smartAccessSource;
			return this;
		}

		public Builder setExecutionTimeUtc(DateTime executionTimeUtc) {
			this.executionTimeUtc = executionTimeUtc;
			return this;
		}

		public Builder setIgnorableConditions(ArrayList<SmartAccessCondition> ignorableConditions) {
			this.ignorableConditions = ignorableConditions;
			return this;
		}

		public Builder setFailedConditions(ArrayList<SmartAccessCondition> failedConditions) {
			this.failedConditions = failedConditions;
			return this;
		}

		public Builder setIgnoredConditions(ArrayList<SmartAccessCondition> ignoredConditions) {
			this.ignoredConditions = ignoredConditions;
			return this;
		}

		public Builder setGpsPosition(SmartAccessGpsPosition gpsPosition) {
			this.gpsPosition = gpsPosition;
			return this;
		}

		public Builder setReservationWasUsed(boolean reservationWasUsed) {
			this.reservationWasUsed = reservationWasUsed;
			return this;
		}

		/**
		 * Performs no validation. Each call creates a new result that shares the builder's current
		 * list references, so two results built from one builder see each other's list changes.
		 */
		public SmartAccessCommandResult build() {
			SmartAccessCommandResult smartAccessCommandResult = new SmartAccessCommandResult(command, ignoreConditions, smartAccessId, deviceMessages,
					smartAccessResult, smartAccessSource, ignorableConditions, executionTimeUtc, failedConditions, ignoredConditions, gpsPosition, reservationWasUsed);
			return smartAccessCommandResult;
		}
	}
}
