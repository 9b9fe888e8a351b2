package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Open;
import com.calnolio.fi_api.common.NamedRef;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * Deviating values entry holding deviating values for an investment between two intercompanies using the {@link SimpleEntry}
 * and adds a field for the deconsolidation account, which only concerns deconsolidations.
 */
@Open
@EnhancedBySuperJava
public class ExtendedEntry extends SimpleEntry {

	/**
	 * The pair 779 and 5538 must match the id registered in _ScottysAgent.
	 */
	public static final BeamInfo<ExtendedEntry> BEAM_INFO = BeamInfo.of(ExtendedEntry.class, 779, 5538);

	/**
	 * The deconsolidation account (null if not required for differences calculation)
	 */
	@Nullable
	private NamedRef deconsolidationAccount;

	/**
	 * Number of fields of the superclasses; the field indices of this class start here
	 */
	@GeneratedBySuperJava
	private static final int FIELD_OFFSET = SimpleEntry._txn_staticFieldCount();

	@EnhancedBySuperJava
	public ExtendedEntry(){
		// The superclass constructor runs first and leaves both differences references unset; the
		// deconsolidation account also starts unset.
		BEAM_INFO.validate(this);
	}

	/**
	 * Delivers links to the deconsolidation account by reference
	 * @return the reference to the account
	 */
	@Nullable
	public NamedRef getDeconsolidationAccount() {
		// The deconsolidation account is the first field after the SimpleEntry fields, so its
		// index is exactly FIELD_OFFSET.
		return (NamedRef) txn_get(FIELD_OFFSET);
	}

	/**
	 * Sets a new reference as the deconsolidation account
	 * @param deconsolidationAccount the new account reference
	 */
	public void setDeconsolidationAccount(@Nullable NamedRef deconsolidationAccount) {
		this.txn_set(deconsolidationAccount, FIELD_OFFSET);
	}

	@Override
	public void updateWith(DeviatingValues other) {
		// The SimpleEntry fields are copied first. The deconsolidation account is copied only when
		// the source is also an ExtendedEntry; otherwise this instance keeps its current account.
		super.updateWith(other);
		if (other instanceof ExtendedEntry){
			this.txn_set(((ExtendedEntry) other).txn_get(FIELD_OFFSET), FIELD_OFFSET);
		}
	}

	@Override
	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected ExtendedEntry(BeamableObjectReader reader) throws IOException {
		// The superclass reads its two references first, matching $write, which writes the
		// SimpleEntry part before the account.
		super(reader);
		deconsolidationAccount = (NamedRef) reader.position("deconsolidationAccount")
				.readNullable(nested -> (NamedRef) nested.readBeamable(NamedRef.class));
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(ExtendedEntry entry, ValueWriter writer) throws IOException {
		SimpleEntry.$write(entry, writer);
		writer.writeBeamable((NamedRef) entry.txn_get(FIELD_OFFSET));
	}

	@GeneratedBySuperJava
	protected static int _txn_staticFieldCount() {
		// Subclasses would number their fields from this value, that is, one past the
		// deconsolidation account.
		return 1 + FIELD_OFFSET;
	}

	@Override
	@GeneratedBySuperJava
	public Object _getFieldValue(int index) {
		if (index < FIELD_OFFSET) {
			return super._getFieldValue(index);
		}
		switch (index - FIELD_OFFSET) {
			case 0:
				return deconsolidationAccount;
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
				deconsolidationAccount = (NamedRef) value;
				return;
			default:
				throw new IllegalStateException("Error in SuperJava Objectbase component. Unreachable code");
		}
	}
}
