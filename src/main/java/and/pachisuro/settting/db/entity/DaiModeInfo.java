package and.pachisuro.settting.db.entity;

/**
 * SQL－エンティティ(機種-台-モード間)
 * 
 */
public class DaiModeInfo {
}
