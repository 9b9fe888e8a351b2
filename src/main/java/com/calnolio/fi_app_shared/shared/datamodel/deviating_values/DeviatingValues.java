package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.superjava.EnhancedBySuperJava;

/**
 * Interface for objects that store deviating accounting data between intercompanies for eliminations
 */
@EnhancedBySuperJava
public interface DeviatingValues extends Beamable {

	/**
	 * Update the current instance with the contents of another object of the same type
	 * @param values The object holding the accounting values to be copied to this instance
	 */
	void updateWith(DeviatingValues values);
}
