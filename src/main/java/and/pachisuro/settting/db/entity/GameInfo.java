package and.pachisuro.settting.db.entity;

/**
 * SQL－エンティティ(ゲーム)
 * 
 */
public class GameInfo {
}
