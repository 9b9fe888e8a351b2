package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.fi_api.common.NamedRef;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Holds deviating values for an investment between two intercompanies
 */
@EnhancedBySuperJava
public final class Entry extends PersistentBeamableObject {

	/**
	 * The pair 779 and 5118 must match the case in _ScottysAgent.load and the id listed in
	 * getManagedBeamIds, or stored entries of this type cannot be resolved when read back.
	 */
	public static final BeamInfo<Entry> BEAM_INFO = BeamInfo.of(Entry.class, 779, 5118);

	/**
	 * The deviating values
	 */
	private final DeviatingValues deviatingValues;

	/**
	 * The partner intercompany in the intercompany relation for which the deviating values are entered
	 */
	@Nullable
	private NamedRef company1;

	/**
	 * The another partner intercompany in the intercompany relation for which the deviating values are entered
	 */
	@Nullable
	private NamedRef company2;

	/**
	 * Number of fields of the superclasses; the field indices of this class start here
	 */
	@GeneratedBySuperJava
	private static final int FIELD_OFFSET = PersistentBeamableObject._txn_staticFieldCount();

	@EnhancedBySuperJava
	public Entry(DeviatingValues deviatingValues, @Nullable NamedRef company1){
		// The company1 argument goes into field index 1; company2 stays unset
		// until company2() is called.
		this.deviatingValues = deviatingValues;
		txn_set(company1, 1 + FIELD_OFFSET);
		BEAM_INFO.validate(this);
	}

	/**
	 * Delivers links to the first company by reference
	 * @return the reference to the first company
	 */
	@Nullable
	public NamedRef getCompany1() { return (NamedRef) txn_get(1 + FIELD_OFFSET); }

	/**
	 * Delivers links to the second company by reference
	 * @return the reference to the second company
	 */
	@Nullable
	public NamedRef getCompany2() {
		return (NamedRef) txn_get(2 + FIELD_OFFSET);
	}

	/**
	 * Both company references are copied through txn_set so the change goes through the same field
	 * indices used for reading and writing; the values object is updated in place rather than
	 * replaced, since the field is final.
	 */
	public void updateWith(Entry other){
		this.txn_set(other.txn_get(1 + FIELD_OFFSET), 1 + FIELD_OFFSET);
		this.txn_set(other.txn_get(2 + FIELD_OFFSET), 2 + FIELD_OFFSET);
		this.deviatingValues.updateWith(other.deviatingValues);
	}

	/**
	 * Fluent setter for the second company; it returns this so it can be chained after the
	 * constructor.
	 */
	public Entry company2(NamedRef company2) {
		this.txn_set(company2, 2 + FIELD_OFFSET);
		return this;
	}

	public DeviatingValues getDeviatingValues(){
		return deviatingValues;
	}

	@Override
	public String toString() {
		// A missing company is shown as "Unknown" instead of failing on the null reference.
		return String.format("%1$s   <-->   %2$s",
				getCompany1() == null ? "Unknown" : getCompany1().name(),
				getCompany2() == null ? "Unknown" : getCompany2().name());
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	/**
	 * Fields are read in the order $write writes them: values, then company1, then company2.
	 * Changing one order without the other would assign the stored values to the wrong fields.
	 */
	@GeneratedBySuperJava
	protected Entry(BeamableObjectReader reader) throws IOException {
		super(reader);
		ValueReader valueReader = reader.position("deviatingValues");
		deviatingValues = (DeviatingValues) valueReader.readBeamable(DeviatingValues.class);
		company1 = (NamedRef) valueReader.readNullable(nested -> (NamedRef) nested.readBeamable(NamedRef.class));
		company2 = (NamedRef) valueReader.readNullable(nested -> (NamedRef) nested.readBeamable(NamedRef.class));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(Entry entry, ValueWriter writer) throws IOException {
		writer.writeBeamable(entry.deviatingValues)
				.writeBeamable((NamedRef) entry.txn_get(1 + FIELD_OFFSET))
				.writeBeamable((NamedRef) entry.txn_get(2 + FIELD_OFFSET));
	}

	@Override
	@GeneratedBySuperJava
	public Object _getFieldValue(int index) {
		if (index < FIELD_OFFSET) {
			return super._getFieldValue(index);
		}
		switch (index - FIELD_OFFSET) {
			case 0:
				return deviatingValues;
			case 1:
				return company1;
			case 2:
				return company2;
			default:
				// Only indices 0 to 2 above the offset belong to this class, so any other index
				// means the field numbering is out of step.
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
				// The values object is final; changes must go through its own updateWith instead
				// of replacing it.
				throw new IllegalStateException("can't change final field 'deviatingValues'");
			case 1:
				company1 = (NamedRef) value;
				return;
			case 2:
				company2 = (NamedRef) value;
				return;
			default:
				throw new IllegalStateException("Error in SuperJava Objectbase component. Unreachable code");
		}
	}
}
