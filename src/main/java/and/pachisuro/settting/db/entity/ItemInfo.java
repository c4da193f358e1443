package and.pachisuro.settting.db.entity;

/**
 * SQL－エンティティ(項目情報)
 * 
 */
public class ItemInfo {
}
