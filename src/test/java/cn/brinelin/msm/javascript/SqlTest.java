package cn.brinelin.msm.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brinelin.msm.Pages;
import cn.brinelin.msm.android.PageView;

/** $phone.openDatabase → transaction → executeSql, as page scripts use the database. */
@RunWith(RobolectricTestRunner.class)
public class SqlTest {
    static String run(String script) {
        PageView view = Pages.open(PhoneApiTest.PAGE);
        return String.valueOf(Pages.eval(view, "var out = []; var db = $phone.openDatabase('t.db', 1);" + script + "; out.join('|')"));
    }

    @Test
    public void queryRowsReachTheCallback() {
        assertEquals("O'Neil 30 1", run("db.transaction(function(tx) {"
                + " tx.executeSql('create table p (name text, age text)');"
                + " tx.executeSql('insert into p values (?, ?)', [\"O'Neil\", '30']);"
                + " tx.executeSql('select * from p where name = ?', [\"O'Neil\"], function(rs) {"
                + "  var r = rs.rows.item(0); out.push(r.name + ' ' + r.age + ' ' + rs.rows.length); },"
                + "  function(e) { out.push('error ' + e); }); })"));
    }

    @Test
    public void emptyQueriesNumbersAndStatementsGetTheirOwnResults() {
        assertEquals("0|0|42 1|1", run("db.transaction(function(tx) { tx.executeSql('create table n (v text)');"
                + " var f = function(e) { out.push('error ' + e); };"
                + " tx.executeSql('select * from n where v = ?', [42], function(rs) { out.push(rs.rows.length); }, f);"
                + " tx.executeSql('insert into n values (?)', [42], function(rs) { out.push(rs.rows.length); }, f);"
                + " tx.executeSql('select * from n', [], function(rs) { out.push(rs.rows.item(0).v + ' ' + rs.rows.length); }, f);"
                + " tx.executeSql('create table t (a text, b text)');"
                + " tx.executeSql('insert into t(a, b) values (?, ?)', ['x', null], function() {}, f);"
                + " tx.executeSql('select count(*) as n from t where b is null', [], function(rs) { out.push(rs.rows.item(0).n); }, f); })"));
    }

    @Test
    public void errorsReachTheErrorCallbacks() {
        // A bad statement goes to executeSql's error callback and then to the transaction's; the
        // transaction's success callback does not run, and the statement before it is rolled back,
        // as is the work of a transaction whose callback throws, with or without an error callback.
        assertEquals("sql no such table: q|tx no such table: q|0", run(
                "db.transaction(function(tx) { tx.executeSql('create table p (name text)'); });"
                + "db.transaction(function(tx) { tx.executeSql('insert into p values (?)', ['b']); throw 'stop'; });"
                + "db.transaction(function(tx) { tx.executeSql('insert into p values (?)', ['c']); throw 'stop'; }, function() {});"
                + "db.transaction(function(tx) { tx.executeSql('insert into p values (?)', ['a']);"
                + " tx.executeSql('select * from q', [], function() { out.push('ok'); },"
                + "  function(e) { out.push('sql ' + String(e).split(' (')[0]); }); },"
                + " function(e) { out.push('tx ' + String(e).split(' (')[0].replace(/.*Exception: /, '')); }, function() { out.push('done'); });"
                + "db.transaction(function(tx) { tx.executeSql('select count(*) as n from p', [],"
                + " function(rs) { out.push(rs.rows.item(0).n); }, function(e) { out.push(e); }); })"));
    }

    @Test
    public void mixedCaseQueryGetsItsRows() {
        assertEquals("1", run("db.transaction(function(tx) { tx.executeSql('create table m (v text)');"
                + " tx.executeSql('insert into m values (?)', ['a']);"
                + " tx.executeSql('Select * from m', [], function(rs) { out.push(rs.rows.length); },"
                + " function(e) { out.push('error ' + e); }); })"));
    }
}
