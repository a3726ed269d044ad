package com.EldeRa;

/**
 * Holds an operator code and name; the rank accessors use OperatorCode.
 */
public class WorldPopulation {

	private String OperatorCode;
	private String OperatorName;

	public String getRank() {
		return OperatorCode;
	}

	public void setRank(String Rank) {
		this.OperatorCode = Rank;
	}

	public String getCountry() {
		return OperatorName;
	}

	public void setCountry(String Country) {
		this.OperatorName = Country;
	}

}
