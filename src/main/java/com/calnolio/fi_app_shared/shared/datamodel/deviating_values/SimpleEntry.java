package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Open;
import com.calnolio.fi_api.common.NamedRef;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Deviating values entry holding deviating values for an investment between two intercompanies using the differencesAccount
 * and differencesTransactionType for finding deviating values to use for eliminations
 */
@Open
@EnhancedBySuperJava
public class SimpleEntry extends PersistentBeamableObject implements DeviatingValues {

	/**
	 * The pair 779 and 5539 must match the id registered in _ScottysAgent; ExtendedEntry also
	 * names this id as its superclass.
	 */
	public static final BeamInfo<SimpleEntry> BEAM_INFO = BeamInfo.of(SimpleEntry.class, 779, 5539);

	/**
	 * The account that has to be used for finding deviating values for the elimination calculations
	 */
	@Nullable
	private NamedRef differencesAccount;

	/**
	 * The transaction type that has to be used for finding deviating values for the elimination calculations
	 */
	@Nullable
	private NamedRef differencesTransactionType;

	/**
	 * Number of fields of the superclasses; the field indices of this class start here
	 */
	@GeneratedBySuperJava
	private static final int FIELD_OFFSET = PersistentBeamableObject._txn_staticFieldCount();

	/**
	 * Both references start unset and are assigned later through the setters or updateWith.
	 */
	@EnhancedBySuperJava
	public SimpleEntry(){
		BEAM_INFO.validate(this);
	}

	/**
	 * Delivers links to the differences account by reference
	 * @return the reference to the account
	 */
	@Nullable
	public NamedRef getDifferencesAccount() {
		// Index FIELD_OFFSET is differencesAccount and FIELD_OFFSET + 1 is
		// differencesTransactionType; the reader, $write and the accessors all rely on this order.
		return (NamedRef) txn_get(FIELD_OFFSET);
	}

	/**
	 * Delivers links to the differences transaction type by reference
	 * @return the reference to the transaction type
	 */
	@Nullable
	public NamedRef getDifferencesTransactionType() {
		return (NamedRef) txn_get(1 + FIELD_OFFSET);
	}

	/**
	 * Sets a new reference as the differences account
	 * @param differencesAccount the new account reference
	 */
	public void setDifferencesAccount(@Nullable NamedRef differencesAccount) {
		this.txn_set(differencesAccount, FIELD_OFFSET);
	}

	/**
	 * Sets a new reference as the differences transaction type
	 * @param differencesTransactionType the new transaction type reference
	 */
	public void setDifferencesTransactionType(@Nullable NamedRef differencesTransactionType) {
		this.txn_set(differencesTransactionType, 1 + FIELD_OFFSET);
	}

	@Override
	public void updateWith(DeviatingValues other) {
		// Only another SimpleEntry, including an ExtendedEntry, supplies values. Null references
		// are copied as they are, so an unset source clears this entry.
		if (other instanceof SimpleEntry){
			SimpleEntry otherSimpleEntry = (SimpleEntry) other;
			this.txn_set(otherSimpleEntry.txn_get(FIELD_OFFSET), FIELD_OFFSET);
			this.txn_set(otherSimpleEntry.txn_get(1 + FIELD_OFFSET), 1 + FIELD_OFFSET);
		}
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected SimpleEntry(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Both references are read from the position named after the first field, in the same
		// order as $write.
		ValueReader valueReader = reader.position("differencesAccount");
		differencesAccount = (NamedRef) valueReader.readNullable(nested -> (NamedRef) nested.readBeamable(NamedRef.class));
		differencesTransactionType = (NamedRef) valueReader.readNullable(nested -> (NamedRef) nested.readBeamable(NamedRef.class));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(SimpleEntry entry, ValueWriter writer) throws IOException {
		// ExtendedEntry.$write calls this first and then appends its own field, so the order here
		// fixes the start of the subclass data.
		writer.writeBeamable((NamedRef) entry.txn_get(FIELD_OFFSET))
				.writeBeamable((NamedRef) entry.txn_get(1 + FIELD_OFFSET));
	}

	@GeneratedBySuperJava
	protected static int _txn_staticFieldCount() {
		// ExtendedEntry numbers its deconsolidation account starting from this count.
		return 2 + FIELD_OFFSET;
	}

	@Override
	@GeneratedBySuperJava
	public Object _getFieldValue(int index) {
		if (index < FIELD_OFFSET) {
			return super._getFieldValue(index);
		}
		switch (index - FIELD_OFFSET) {
			case 0:
				return differencesAccount;
			case 1:
				return differencesTransactionType;
			default:
				throw new IllegalStateException("Error in SuperJava Objectbase component. Unreachable code");
		}
	}

	@Override
	@GeneratedBySuperJava
	public void _setFieldValue(int index, Object value) {
		if (index < FIELD_OFFSET) {
			super._setFieldValue(index, value);
			return;
		}
		switch (index - FIELD_OFFSET) {
			case 0:
				differencesAccount = (NamedRef) value;
				return;
			case 1:
				differencesTransactionType = (NamedRef) value;
				return;
			default:
				throw new IllegalStateException("Error in SuperJava Objectbase component. Unreachable code");
		}
	}
}
