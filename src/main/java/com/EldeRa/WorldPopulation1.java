package com.EldeRa;

/**
 * Holds a circle id and name; the rank accessors use CircleID.
 */
public class WorldPopulation1 {

	private String CircleID;
	private String CircleName;


	public String getRank() {
		return CircleID;
	}
	public void setRank(String rank) {
		this.CircleID = rank;
	}
	public String getCountry() {
		return CircleName;
	}

	public void setCountry(String country) {
		this.CircleName= country;
	}



}
