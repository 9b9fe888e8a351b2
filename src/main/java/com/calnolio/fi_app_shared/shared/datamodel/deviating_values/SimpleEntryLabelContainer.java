package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.locale.UIText;

/**
 * Container for the {@link SimpleEntry} entity fields labels
 */
@EnhancedBySuperJava
public final class SimpleEntryLabelContainer {

	// English

	@UIText(value = UIText.Language.EN)
	private String relationLabel = "Intercompany relationship";
	/**
	 * The English defaults are used by the no-argument constructor; the other constructor replaces
	 * all five labels.
	 */
	@UIText(value = UIText.Language.EN)
	private String investorLabel = "Investor";
	@UIText(value = UIText.Language.EN)
	private String investmentLabel = "Investment";
	@UIText(value = UIText.Language.EN)
	private String accountLabel = "Account";
	@UIText(value = UIText.Language.EN)
	private String transactionTypeLabel = "Transaction type";

	public SimpleEntryLabelContainer() {}

	/**
	 * The arguments are assigned as they are, so any null label is kept.
	 */
	public SimpleEntryLabelContainer(String relationLabel, String investorLabel, String investmentLabel, String accountLabel, String transactionTypeLabel) {
		this.relationLabel = relationLabel;
		this.investorLabel = investorLabel;
		this.investmentLabel = investmentLabel;
		this.accountLabel = accountLabel;
		this.transactionTypeLabel = transactionTypeLabel;
	}

	/**
	 * @return the label for the relation field
	 */
	public String getRelationLabel() {
		return relationLabel;
	}

	/**
	 * @return the label for the investor field
	 */
	public String getInvestorLabel() {
		return investorLabel;
	}

	/**
	 * @return the label for the investment field
	 */
	public String getInvestmentLabel() {
		return investmentLabel;
	}

	/**
	 * @return the label for the account field
	 */
	public String getAccountLabel() {
		return accountLabel;
	}

	/**
	 * @return the label for the transaction type field
	 */
	public String getTransactionTypeLabel() {
		return transactionTypeLabel;
	}
}
