/*
 * A plain data holder with one getter and one setter per field and no logic. Nothing links the two
 * gains amounts or the three match counts to each other, so any check on their values lies with
 * whoever fills or reads the object.
 */
package be.braravio.lotto.entity;

/**
 * What one grid (or, with grid -1, the Joker) won in one draw.
 */
public class Gains {
	private int id;
	private String tirage;
	private int userFk;
	private int gridFk;
	private double lottoGains;
	private double jokerGains;
	/**
	 * Held as text, while jokerNb and starNb are ints, so a reader cannot treat all three counts
	 * alike.
	 */
	private String lottoNb;
	private int jokerNb;
	private int starNb;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTirage() {
		return tirage;
	}

	public void setTirage(String tirage) {
		this.tirage = tirage;
	}

	public int getUserFk() {
		return userFk;
	}

	public void setUserFk(int userFk) {
		this.userFk = userFk;
	}

	public int getGridFk() {
		return gridFk;
	}

	public void setGridFk(int gridFk) {
		this.gridFk = gridFk;
	}

	public double getLottoGains() {
		return lottoGains;
	}

	public void setLottoGains(double lottoGains) {
		this.lottoGains = lottoGains;
	}

	public double getJokerGains() {
		return jokerGains;
	}

	public void setJokerGains(double jokerGains) {
		this.jokerGains = jokerGains;
	}

	public String getLottoNb() {
		return lottoNb;
	}

	public void setLottoNb(String lottoNb) {
		this.lottoNb = lottoNb;
	}

	public int getJokerNb() {
		return jokerNb;
	}

	public void setJokerNb(int jokerNb) {
		this.jokerNb = jokerNb;
	}

	public int getStarNb() {
		return starNb;
	}

	public void setStarNb(int starNb) {
		this.starNb = starNb;
	}
}
