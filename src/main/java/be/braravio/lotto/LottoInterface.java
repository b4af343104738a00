/*
 * Contract for one lottery game: fetch draws and jokers by date, look up prize amounts as strings,
 * and score a user's grid or joker against a draw while recording gains.
 */
package be.braravio.lotto;

import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Joker;
import be.braravio.lotto.entity.Lotto;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

import java.util.List;

public interface LottoInterface {
	public Joker getJoker(String pm_date);
	
	public List<Lotto> getListLotto();
	
	public Lotto getLotto(String pm_date);
	
	public String getGainLotto(String pm_nb, String pm_date);
	
	public String getGainJoker(String pm_nb, String pm_date); 
	
	public int verifLottoGrid(Grid grid, Results result, User pm_user);
	
	public void verifJoker(Results lastTirage, User pm_user);
}
