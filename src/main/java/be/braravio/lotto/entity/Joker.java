package be.braravio.lotto.entity;

/**
 * The Joker number of one draw date.
 */
public class Joker {
	private String date;
	private String joker;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getJoker() {
		return joker;
	}

	public void setJoker(String joker) {
		this.joker = joker;
	}
}
