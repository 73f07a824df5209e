/*
 * Holds one quest's values as received, with a getter for each field and no setters.
 */
package adapters;

public class QuestData {
	int 	bClaim,cT,claim,
	coin,magic,mid;
		String 	fName,subType,tag,time,type;
		int wonTotal, wonRemain;

		/**
		 * Argument order differs from field order: fName comes fourth and wonRemain comes before
		 * wonTotal, so callers must follow this signature, not the field list.
		 */
		public  QuestData(int bClaim, int cT, int claim,String  fName,  int coin, int magic, int mid, String subType, String tag,
				String time, String type, int wonRemain, int wonTotal) {
			
			this.bClaim = bClaim;
			this.cT = cT;
			this.claim = claim;
			
			this.fName = fName;
			
			this.coin = coin;
			this.magic = magic;
			this.mid = mid;
			
			this.subType = subType;
			this.tag = tag;
			this.time = time;
			this.type = type;
			this.wonRemain = wonRemain;
			this.wonTotal = wonTotal;
		}
		
	
		public int getBClaim() {
			return bClaim;
		}
		
		/**
		 * Used together with getWonRemain to derive progress as won total minus won remain.
		 */
		public int getWonTotal() {
			return wonTotal;
		}
		
		public int getWonRemain() {
			return wonRemain;
		}
		
		public String getType(){
			return type;
		}
		
			
		public String getTime(){
			return time;
		}
		
		public String getTag(){
			return tag;
		}
		
		
		public int getMid(){
			return mid;
		}
		
		public String getSubType(){
			return subType;
		}
		
		public int getMagic(){
			return magic;
		}
		
		public String getFName(){
			return fName;
		}
		
		public int getCoin(){
			return coin;
		}
		
		public int getClaim() {
			return claim;
		}
		public int getCT() {
			return cT;
		}

}
