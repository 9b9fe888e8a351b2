/*
 * Holds four percentage rates for one intercompany investment as mutable WDouble holders and
 * derives a fifth, the reclass balance rate, as 1 minus the intercompany P&L rate. Both
 * constructors fill the four stored holders first and only then compute the derived rate, which is
 * never written out but rebuilt on every read. updateWith copies rate values from another
 * PercentageEntry into the existing holders, and the generated reader, writer and field-index
 * methods keep one field order that the registration in _ScottysAgent repeats.
 */
package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.TransientFinalValueGenerator;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Open;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Deviating values entry holding deviating values for an investment between two intercompanies using {@link WDouble} values for percentage fields
 */
@Open
@EnhancedBySuperJava
public class PercentageEntry extends PersistentBeamableObject implements DeviatingValues {

	/**
	 * The numbers 779 and 5588 must match the case that registers this class in
	 * _ScottysAgent.load.
	 */
	public static final BeamInfo<PercentageEntry> BEAM_INFO = BeamInfo.of(PercentageEntry.class, 779, 5588);

	/**
	 * The intercompany P&L rate
	 */
	private final WDouble intercompanyPLRate;

	/**
	 * The stored reclass balance rate; superseded by calculatedReclassBalanceRate
	 */
	@Deprecated
	private final WDouble reclassBalanceRate;

	/**
	 * The reclass P&L rate
	 */
	private final WDouble reclassPLRate;

	/**
	 * The deferred tax rate
	 */
	private final WDouble deferredTaxRate;

	/**
	 * A {@link RDouble} for the calculated rate by subtracting the intercompany P&L rate from 1
	 */
	private transient final RDouble calculatedReclassBalanceRate;

	/**
	 * Number of fields of the superclasses; the field indices of this class start here
	 */
	@GeneratedBySuperJava
	private static final int FIELD_OFFSET = PersistentBeamableObject._txn_staticFieldCount();

	@EnhancedBySuperJava
	public PercentageEntry(@NotNull RDouble intercompanyPLRate, @NotNull RDouble reclassPLRate, @NotNull RDouble deferredTaxRate){

		// Each field gets its own holder from WDouble.of rather than the caller's object, and only
		// the argument values are copied in below; reclassBalanceRate keeps 0.0 here.
		this.intercompanyPLRate = WDouble.of(0.0);
		this.reclassBalanceRate = WDouble.of(0.0);
		this.reclassPLRate = WDouble.of(0.0);
		this.deferredTaxRate = WDouble.of(0.0);

		this.deferredTaxRate.set(deferredTaxRate.get());
		this.reclassPLRate.set(reclassPLRate.get());
		this.intercompanyPLRate.set(intercompanyPLRate.get());
		// compute the transient field calculatedReclassBalanceRate
		this.calculatedReclassBalanceRate = computeReclassBalanceRate();

		BEAM_INFO.validate(this);
	}

	/**
	 * Returns the stored holder itself, so a caller's set on it changes this entry; the same holds
	 * for the other two WDouble getters.
	 */
	public WDouble getIntercompanyPLRate() {
		return intercompanyPLRate;
	}

	/**
	 * @return the calculated reclass balance rate, i.e. 1 minus the intercompany P&L rate
	 */
	public RDouble getReclassBalanceRate() {
		// Returns the derived rate, not the deprecated stored reclassBalanceRate; with an
		// intercompany P&L rate of 0.3 it is 1 - 0.3 = 0.7.
		return calculatedReclassBalanceRate;
	}

	public WDouble getReclassPLRate() {
		return reclassPLRate;
	}

	public WDouble getDeferredTaxRate() {
		return deferredTaxRate;
	}

	@Override
	public void updateWith(DeviatingValues other) {
		// Any other DeviatingValues type, or null, leaves this entry unchanged; values are set
		// into the existing holders because the fields are final, and the deprecated
		// reclassBalanceRate is not copied.
		if (other instanceof PercentageEntry){
			PercentageEntry otherEntry = (PercentageEntry) other;
			this.intercompanyPLRate.set(otherEntry.intercompanyPLRate.get());
			this.reclassPLRate.set(otherEntry.reclassPLRate.get());
			this.deferredTaxRate.set(otherEntry.deferredTaxRate.get());
		}
	}

	@TransientFinalValueGenerator("calculatedReclassBalanceRate")
	private RDouble computeReclassBalanceRate() {
		// Reads this.intercompanyPLRate, so each constructor must assign that field before calling
		// here.
		return WDouble.of(1.).minus(this.intercompanyPLRate);
	}

	@GeneratedBySuperJava
	public BeamId beamId() {
		return BEAM_INFO.beamId();
	}

	@GeneratedBySuperJava
	protected PercentageEntry(BeamableObjectReader reader) throws IOException {
		super(reader);
		// Positions at the first field and reads the rest in sequence, so this order must stay
		// identical to $write and to the field list registered in _ScottysAgent.
		ValueReader valueReader = reader.position("intercompanyPLRate");
		intercompanyPLRate = (WDouble) valueReader.readBeamable(WDouble.class);
		reclassBalanceRate = (WDouble) valueReader.readBeamable(WDouble.class);
		reclassPLRate = (WDouble) valueReader.readBeamable(WDouble.class);
		deferredTaxRate = (WDouble) valueReader.readBeamable(WDouble.class);
		// The derived rate is not in the stream and is rebuilt from the intercompany P&L rate just
		// read.
		calculatedReclassBalanceRate = computeReclassBalanceRate();
		reader.validate(this, BEAM_INFO);
	}

	@GeneratedBySuperJava
	protected static void $write(PercentageEntry entry, ValueWriter writer) throws IOException {
		// Writes only the four stored rates; the transient derived rate is left out.
		writer.writeBeamable(entry.intercompanyPLRate)
				.writeBeamable(entry.reclassBalanceRate)
				.writeBeamable(entry.reclassPLRate)
				.writeBeamable(entry.deferredTaxRate);
	}

	@GeneratedBySuperJava
	protected static int _txn_staticFieldCount() {
		// Counts five fields including the transient one, so a subclass's own field indices start
		// five past this class's offset.
		return 5 + FIELD_OFFSET;
	}

	@Override
	@GeneratedBySuperJava
	public Object _getFieldValue(int index) {
		if (index < FIELD_OFFSET) {
			return super._getFieldValue(index);
		}
		switch (index - FIELD_OFFSET) {
			case 0:
				return intercompanyPLRate;
			case 1:
				return reclassBalanceRate;
			case 2:
				return reclassPLRate;
			case 3:
				return deferredTaxRate;
			case 4:
				return calculatedReclassBalanceRate;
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
				// Every field here is final, so each index throws; rate values change through set
				// on the holders instead.
				throw new IllegalStateException("can't change final field 'intercompanyPLRate'");
			case 1:
				throw new IllegalStateException("can't change final field 'reclassBalanceRate'");
			case 2:
				throw new IllegalStateException("can't change final field 'reclassPLRate'");
			case 3:
				throw new IllegalStateException("can't change final field 'deferredTaxRate'");
			case 4:
				throw new IllegalStateException("can't change final field 'calculatedReclassBalanceRate'");
			default:
				throw new IllegalStateException("Error in SuperJava Objectbase component. Unreachable code");
		}
	}
}
