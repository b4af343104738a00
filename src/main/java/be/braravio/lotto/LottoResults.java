/*
 * Scores a user's grids against the latest stored draw of the user's game type. Type 0 uses the
 * service from getLottoBelgiumInterface and also checks the joker; type 1 uses
 * getEuroMillionInterface with no joker check. Each service is created on first use through
 * AtoutLotto. A grid is scored only when no Gains row exists yet for that draw, user and grid, so
 * repeated calls add no rows.
 */
package be.braravio.lotto;

import be.braravio.lotto.entity.Gains;
import be.braravio.lotto.entity.Grid;
import be.braravio.lotto.entity.Results;
import be.braravio.lotto.entity.User;

public class LottoResults {
	
	/**
	 * Shared by all calls; each checkResults call overwrites it before using it.
	 */
	private static User m_user;
	
	public static void checkResults(User pm_user)  {
		Results lastTirage;
		Grid grid;
		
		m_user = pm_user;
		
		if (m_user.getType() == 0) {
		
			if (AtoutLotto.getLottoBelgiumInterface() == null) {
				AtoutLotto.initLottoBelgiumInterface();
			}
			
			// A stored draw must exist here, because getDate is called on it without a null check.
			lastTirage = AtoutLotto.Db.getLastTirage(m_user.getType()); 
			
			Grid[] grids = AtoutLotto.Db.getListGrids(m_user);
			
			for(int i=0; i < grids.length; i++) {
				grid = grids[i];
									
				
				Gains verifGains = AtoutLotto.Db.getGains(lastTirage.getDate(),m_user.getId(),grid.getId());
				
				if (verifGains == null) {				
							
					AtoutLotto.getLottoBelgiumInterface().verifLottoGrid(grid,lastTirage,m_user);
					
				}			
				
			}			
			 
			AtoutLotto.getLottoBelgiumInterface().verifJoker(lastTirage,m_user);
			
		}
		
		if (m_user.getType() == 1) {
			
			
			if (AtoutLotto.getEuroMillionInterface() == null) {
				AtoutLotto.initEuroMillionInterface();
			}
			
			lastTirage = AtoutLotto.Db.getLastTirage(m_user.getType()); 
			
			Grid[] grids = AtoutLotto.Db.getListGrids(m_user);
			
			for(int i=0; i < grids.length; i++) {
				grid = grids[i];
									
				
				Gains verifGains = AtoutLotto.Db.getGains(lastTirage.getDate(),m_user.getId(),grid.getId());
				
				if (verifGains == null) {				
							
					AtoutLotto.getEuroMillionInterface().verifLottoGrid(grid,lastTirage,m_user);
					
				}
				
			}
			
		}
		
	}
	
}
