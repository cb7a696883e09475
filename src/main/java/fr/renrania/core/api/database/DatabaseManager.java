/*
 * Keeps one MySQL connection pool, built with HikariCP, for the whole process and runs the
 * plugin's account, coin, friend, presence, block and server-status queries through it. init reads
 * the host and credentials from CCoreAPI, builds the pool and stores the instance. The four static
 * execute helpers read that instance, so init must run before any of them. Each helper borrows one
 * connection per task and closes it when the task ends. The async pair runs on CompletableFuture's
 * default executor and the sync pair on the caller's thread. Every method that returns a query
 * result uses the sync helpers and falls back to 0, false, null or an empty list when SQL fails,
 * while most writes are queued through executeAsync with no ordering between them.
 */
package fr.renrania.core.api.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import fr.renrania.core.api.CCoreAPI;
import fr.renrania.core.api.configs.ConfigManager;
import fr.renrania.core.api.event.onJoinOrQuit.PlayerProfileCreatedEvent;
import fr.renrania.core.api.player.profile.PlayerManager;
import fr.renrania.core.api.player.profile.PlayerProfile;
import fr.renrania.core.api.utils.discord.DiscordEmbedWebhook;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DatabaseManager {
  /**
   * Static and replaced on every init call. The static helpers dereference it, so using them
   * before init throws a NullPointerException rather than an SQLException.
   */
  @Getter private static DatabaseManager instance;

  /**
   * Stays null when setupHikariCP fails, so the manager can exist without a pool. getConnection,
   * isOnline and disconnect all test for null and for a closed pool before using it.
   */
  private HikariDataSource dataSource;

  /**
   * Private, so init is the only way to build an instance. The constructor never throws on a
   * database failure, because setupHikariCP catches everything.
   */
  private DatabaseManager(String host, String database, String userName, String password) {
    this.setupHikariCP(host, database, userName, password);
  }

  /**
   * Each call builds a new pool and overwrites instance without closing the previous one, so an
   * earlier pool stays open until disconnect is called on that old object.
   */
  public static DatabaseManager init(String databaseName) throws ClassNotFoundException {
    String host = CCoreAPI.getDatabaseHost();
    String user = CCoreAPI.getDatabaseUser();
    String pass = CCoreAPI.getDatabasePassword();

    instance = new DatabaseManager(host, databaseName, user, pass);
    return instance;
  }

  /**
   * host goes into the JDBC URL as-is, followed by a fixed :3306. It must therefore be a bare host
   * name or address with no port of its own.
   */
  private void setupHikariCP(String host, String database, String userName, String password) {
    try {
      HikariConfig config = new HikariConfig();

      // Configuration de base
      config.setJdbcUrl(
          String.format(
              "jdbc:mysql://%s:3306/%s?useSSL=false&allowPublicKeyRetrieval=true&serverTimezone=UTC&autoReconnect=true",
              host, database));
      config.setUsername(userName);
      config.setPassword(password);
      // HikariCP loads the driver by this class name, so the class must be packaged under exactly
      // this package. If it cannot be loaded, the failure ends up in the catch below and
      // dataSource stays null.
      config.setDriverClassName("fr.renrania.core.shaded.mysql.cj.jdbc.Driver");

      // Allows at most 15 open connections and keeps 3 idle ones. When all 15 are busy, a sync
      // caller blocks for up to 30000 ms, and then getConnection throws an SQLException.
      config.setMaximumPoolSize(15);
      config.setMinimumIdle(3);
      config.setConnectionTimeout(30000); // 30 secondes
      config.setIdleTimeout(600000); // 10 minutes
      // Connections are retired after 30 minutes even while in use, and idle ones after 10
      // minutes. The pool never shrinks below the 3 kept by minimumIdle.
      config.setMaxLifetime(1800000); // 30 minutes
      // A connection held longer than 60000 ms makes HikariCP log a leak warning. A slow task
      // passed to the execute helpers can trigger it.
      config.setLeakDetectionThreshold(60000); // 1 minute
      // Pooled connections are checked with this query before being handed out, and each check may
      // take at most 5000 ms.
      config.setConnectionTestQuery("SELECT 1");
      config.setValidationTimeout(5000); // 5 secondes

      // Connector/J options that cache up to 250 prepared statements per connection, for SQL texts
      // of up to 2048 characters, prepare them on the server, and merge batched statements into
      // multi-row SQL.
      config.addDataSourceProperty("cachePrepStmts", "true");
      config.addDataSourceProperty("prepStmtCacheSize", "250");
      config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
      config.addDataSourceProperty("useServerPrepStmts", "true");
      config.addDataSourceProperty("useLocalSessionState", "true");
      config.addDataSourceProperty("rewriteBatchedStatements", "true");
      config.addDataSourceProperty("cacheResultSetMetadata", "true");
      config.addDataSourceProperty("cacheServerConfiguration", "true");
      config.addDataSourceProperty("elideSetAutoCommits", "true");
      config.addDataSourceProperty("maintainTimeStats", "false");

      config.setPoolName("MySQL-Pool");

      // Creating the data source opens the pool at once. If the first connection cannot be made,
      // it throws here, and dataSource keeps its null value.
      this.dataSource = new HikariDataSource(config);

      Bukkit.getLogger().info("[MySQL-Manager] HikariCP pool initialized successfully!");
    } catch (Exception e) {
      Bukkit.getLogger()
          .severe("[MySQL-Manager] Failed to initialize HikariCP: " + e.getMessage());

      e.printStackTrace();
      // The catch runs for any exception thrown during setup. It always logs the error, and the
      // webhook alert goes out only when the database-alert flag is on, so ConfigManager must
      // already be loaded when init runs.
      if (!ConfigManager.getConfig().isEnableDatabasePrevention()) return;
      DiscordEmbedWebhook webhook =
          new DiscordEmbedWebhook(ConfigManager.getConfig().getDiscordDatabaseWebhook());
      webhook.setUsername("MySQL-Manager");
      webhook.setColor(Color.CYAN);
      webhook.setDescription(
          "Une erreur s'est produite lors de l'initialisation de la base de données MySQL.");
      // The exception message is put inside a code block in a single embed field. A null message
      // shows up as the text null.
      webhook.addField("Erreur MySQL", "```" + e.getMessage() + "```", true);

      webhook.sendAsync();
    }
  }

  /**
   * Throws an SQLException when the pool was never built or has been closed. The caller owns the
   * returned connection and must close it to give it back to the pool, which the execute helpers
   * do through try-with-resources.
   */
  public Connection getConnection() throws SQLException {
    if (dataSource != null && !dataSource.isClosed()) {
      return dataSource.getConnection();
    }
    throw new SQLException("DataSource is not available");
  }

  /**
   * Tests only that the pool object exists and is open. It does not query the server, so it can
   * return true while MySQL is down.
   */
  public boolean isOnline() {
    return dataSource != null && !dataSource.isClosed();
  }

  /**
   * Safe to call more than once, because the check makes later calls do nothing. After it runs,
   * every helper fails with "DataSource is not available".
   */
  public void disconnect() {
    if (dataSource != null && !dataSource.isClosed()) {
      dataSource.close();
      Bukkit.getLogger().info("[MySQL-Manager] HikariCP pool closed successfully!");
    }
  }

  // Méthodes utilitaires pour exécuter des opérations de manière asynchrone
  public static void executeAsync(Consumer<Connection> task) {
    // The returned future is dropped, so callers cannot wait for the task or order it. Two calls
    // may run at the same time on different connections, in any order.
    CompletableFuture.runAsync(
        () -> {
          // Consumer cannot throw checked exceptions, so this catch only covers getting and
          // closing the connection. Tasks handle their own SQL errors, and a RuntimeException from
          // a task is not caught here.
          try (Connection connection = instance.getConnection()) {
            task.accept(connection);
          } catch (SQLException e) {
            Bukkit.getLogger()
                .severe("[MySQL-Manager] Error executing async task: " + e.getMessage());
            e.printStackTrace();
          }
        });
  }

  // Méthode pour exécuter une tâche synchrone avec connexion
  public static void executeSync(Consumer<Connection> task) throws SQLException {
    // Blocks the calling thread, possibly a server thread, until a connection is free and the task
    // finishes. An SQLException from getConnection reaches the caller.
    try (Connection connection = instance.getConnection()) {
      task.accept(connection);
    }
  }

  // Méthode pour exécuter une tâche asynchrone et retourner un résultat
  public static <T> CompletableFuture<T> executeAsyncWithResult(
      Function<Connection, T> task) {
    // A connection failure completes the future normally with null instead of exceptionally.
    // Callers must therefore treat a null result as a failure.
    return CompletableFuture.supplyAsync(
        () -> {
          try (Connection connection = instance.getConnection()) {
            return task.apply(connection);
          } catch (SQLException e) {
            Bukkit.getLogger()
                .severe(
                    "[MySQL-Manager] Error executing async task with result: " + e.getMessage());
            e.printStackTrace();
            return null;
          }
        });
  }

  /**
   * Same as executeSync but returns the task's value. The connection is closed before the value
   * reaches the caller, so the task must not return live JDBC objects such as a ResultSet.
   */
  public static <T> T executeSyncWithResult(Function<Connection, T> task)
      throws SQLException {
    try (Connection connection = instance.getConnection()) {
      return task.apply(connection);
    }
  }

  // Méthode pour obtenir les statistiques du pool
  public void printPoolStats() {
    // Each getter call reads the MXBean again, so the four numbers are separate snapshots. Active
    // plus idle may therefore differ from total.
    if (dataSource != null) {
      Bukkit.getLogger()
          .info(
              String.format(
                  "[MySQL-Manager] Pool Stats - Active: %d, Idle: %d, Total: %d, Waiting: %d",
                  dataSource.getHikariPoolMXBean().getActiveConnections(),
                  dataSource.getHikariPoolMXBean().getIdleConnections(),
                  dataSource.getHikariPoolMXBean().getTotalConnections(),
                  dataSource.getHikariPoolMXBean().getThreadsAwaitingConnection()));
    }
  }

  /**
   * Queued asynchronously, so the method returns before any table exists. CREATE TABLE IF NOT
   * EXISTS leaves an existing table untouched even when its columns differ from the ones below.
   */
  public void createTables() {
    executeAsync(
        connection -> {
          try (Statement statement = connection.createStatement()) {
            // Table friends
            String createFriendsTable =
                "CREATE TABLE IF NOT EXISTS `friends` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "`player_uuid` varchar(36) DEFAULT NULL,"
                    + "`friend_uuid` varchar(36) DEFAULT NULL,"
                    + "PRIMARY KEY (`id`)"
                    + ") ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // No unique key on the (player_uuid, friend_uuid) pair, so duplicate friend rows are
            // allowed. getFriends would then list the same friend twice.
            statement.executeUpdate(createFriendsTable);

            // Table players
            String createPlayersTable =
                "CREATE TABLE IF NOT EXISTS `players` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "`uuid_player` varchar(36) DEFAULT NULL,"
                    + "`name` varchar(255) NOT NULL,"
                    + "`coins` int(11) DEFAULT 0,"
                    + "`last_server` varchar(255) DEFAULT NULL,"
                    + "`grade` varchar(255) DEFAULT NULL,"
                    + "`online` tinyint(1) DEFAULT 0,"
                    + "`permissions` text DEFAULT NULL,"
                    + "`prefix` varchar(255) DEFAULT '',"
                    + "`ip` varchar(45) DEFAULT NULL,"
                    + "`blocked` tinyint(2) DEFAULT 0,"
                    + "`crack` tinyint(2) DEFAULT 0,"
                    + "PRIMARY KEY (`id`)"
                    + ") ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // uuid_player is not unique in the schema. Duplicate accounts are avoided only because
            // createAccount checks hasAccount before inserting.
            statement.executeUpdate(createPlayersTable);

            // Table players_online
            String createPlayersOnlineTable =
                "CREATE TABLE IF NOT EXISTS `players_online` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT COMMENT 'Clé primaire auto-incrémentée',"
                    + "`online_count` int(11) DEFAULT NULL COMMENT 'Nombre de joueurs en ligne',"
                    + "`last_update` timestamp NULL DEFAULT NULL COMMENT 'Date et heure de la dernière mise à jour',"
                    + "PRIMARY KEY (`id`)"
                    + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // The count methods below use only the row with id 1, so writers of the count must
            // keep that row.
            statement.executeUpdate(createPlayersOnlineTable);

            // Table players_profile
            String createPlayersProfileTable =
                "CREATE TABLE IF NOT EXISTS `players_profile` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "`uuid_player` varchar(36) DEFAULT NULL,"
                    + "`name` varchar(255) DEFAULT NULL,"
                    + "`join_time` timestamp NOT NULL DEFAULT current_timestamp() ON UPDATE current_timestamp(),"
                    + "`leave_time` timestamp NULL DEFAULT NULL,"
                    + "`total_play_time` bigint(20) DEFAULT 0,"
                    + "`last_login_time` datetime DEFAULT NULL,"
                    + "PRIMARY KEY (`id`)"
                    + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // join_time has ON UPDATE current_timestamp(), so any UPDATE that changes a column of
            // a profile row also resets its join_time to the current time.
            statement.executeUpdate(createPlayersProfileTable);

            // Table ranks
            String createRanksTable =
                "CREATE TABLE IF NOT EXISTS `ranks` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "`name` varchar(255) NOT NULL,"
                    + "`prefix` varchar(255) DEFAULT NULL,"
                    + "`orderRank` int(11) DEFAULT NULL,"
                    + "`displayName` varchar(255) DEFAULT NULL,"
                    + "PRIMARY KEY (`id`),"
                    + "UNIQUE KEY `name` (`name`)"
                    + ") ENGINE=InnoDB AUTO_INCREMENT=9 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // On a fresh table, the first rank inserted without an explicit id gets id 9. Rank
            // names are unique.
            statement.executeUpdate(createRanksTable);

            // Table rank_permissions
            String createRankPermissionsTable =
                "CREATE TABLE IF NOT EXISTS `rank_permissions` ("
                    + "`rank_id` int(11) NOT NULL,"
                    + "`permissions` varchar(1000) NOT NULL,"
                    + "`server` varchar(50) NOT NULL,"
                    + "CONSTRAINT `rank_permissions_ibfk_1` FOREIGN KEY (`rank_id`) REFERENCES `ranks` (`id`)"
                    + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // The foreign key needs ranks to exist first, which is why this statement comes after
            // the ranks table. The table has no primary key, so identical rows can repeat.
            statement.executeUpdate(createRankPermissionsTable);

            // Table serveurs_online
            String createServeursOnlineTable =
                "CREATE TABLE IF NOT EXISTS `serveurs_online` ("
                    + "`id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "`serveur` varchar(255) NOT NULL,"
                    + "`status` enum('ON','OFF') NOT NULL,"
                    + "PRIMARY KEY (`id`),"
                    + "UNIQUE KEY `serveur` (`serveur`)"
                    + ") ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // The unique serveur key is what turns the insert in updateServerStatus into an
            // update. status accepts only ON or OFF, and MySQL rejects or blanks any other value
            // depending on its SQL mode.
            statement.executeUpdate(createServeursOnlineTable);

            // Table who_online
            String createWhoOnlineTable =
                "CREATE TABLE IF NOT EXISTS `who_online` ("
                    + "`uuid` varchar(36) NOT NULL,"
                    + "`player_name` varchar(255) NOT NULL,"
                    + "`server_name` varchar(255) NOT NULL,"
                    + "PRIMARY KEY (`uuid`)"
                    + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;";
            // The primary key on uuid limits who_online to one row per player, which the ON
            // DUPLICATE KEY upsert in addPlayerToDatabase relies on.
            statement.executeUpdate(createWhoOnlineTable);

            System.out.println("Tables créées avec succès !");

          } catch (SQLException e) {
            // The first failing statement skips all the remaining ones, so the order above decides
            // which tables still get created.
            e.printStackTrace();
          }
        });
  }

  // Méthode pour créer un compte joueur (synchrone : addCoins, removeCoins et setCoins réessaient
  // juste après)
  public void createAccount(UUID uuid) {
    // The existence check and the insert both run on the calling thread, so the account exists
    // when this returns (an insert still queued would let those retries create it again). The
    // name is the one the server knows, online or not; a player the server never saw has none,
    // and the insert fails. New accounts start with 100 coins and grade 1, which is stored as the
    // text "1" in the varchar column.
    if (!hasAccount(uuid)) {
      try {
        // The existence check and this insert run as two separate statements on different
        // connections with no lock between them. A connection failure here is caught below, and an
        // insert error is caught inside the lambda.
        executeSync(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "INSERT INTO players (uuid_player, name, coins, grade) VALUES(?, ?, ?, ?)")) {
              stmt.setString(1, uuid.toString());
              stmt.setString(2, Bukkit.getOfflinePlayer(uuid).getName());
              stmt.setInt(3, 100);
              stmt.setInt(4, 1);
              stmt.executeUpdate();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          });
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  // Vérifier si un joueur a déjà un compte (synchrone car on a besoin du résultat)
  public boolean hasAccount(UUID uuid) {
    // A null uuid returns false without touching the database.
    if (uuid == null) return false;

    try {
      // Returns true as soon as one matching row exists. A database error also returns false, so
      // an unreachable database looks the same as a missing account.
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("SELECT 1 FROM players WHERE uuid_player = ? LIMIT 1")) {
              stmt.setString(1, uuid.toString());
              try (ResultSet rs = stmt.executeQuery()) {
                return rs.next();
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return false;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }

  // Ajouter de l'argent à un joueur (asynchrone)
  public void addCoins(UUID uuid, int amount) {
    // The existence check blocks the caller, but the update is queued. The sum is computed in SQL,
    // so two queued adds both apply: 100 coins with addCoins(u, 50) twice gives 200, whatever the
    // order.
    if (hasAccount(uuid)) {
      executeAsync(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "UPDATE players SET coins = coins + ? WHERE uuid_player = ?")) {
              stmt.setInt(1, amount);
              stmt.setString(2, uuid.toString());
              stmt.executeUpdate();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          });
    } else {
      // Example: for an unknown player, addCoins(u, 50) inserts the account with 100 coins. The
      // recheck then succeeds, and the recursive call queues the update that brings the balance to
      // 150.
      createAccount(uuid);
      // Réessayer une fois le compte créé (base injoignable : on s'arrête là)
      if (hasAccount(uuid)) addCoins(uuid, amount);
    }
  }

  // Retirer de l'argent à un joueur (asynchrone)
  public void removeCoins(UUID uuid, int amount) {
    // No lower bound is enforced: 100 coins minus 150 stores -50 in the signed int column. A
    // negative amount adds coins instead.
    if (hasAccount(uuid)) {
      executeAsync(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "UPDATE players SET coins = coins - ? WHERE uuid_player = ?")) {
              stmt.setInt(1, amount);
              stmt.setString(2, uuid.toString());
              stmt.executeUpdate();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          });
    } else {
      createAccount(uuid);
      if (hasAccount(uuid)) removeCoins(uuid, amount);
    }
  }

  // Définir l'argent d'un joueur (asynchrone)
  public void setCoins(UUID uuid, int amount) {
    // Writes an absolute value, queued like every other coin update. setCoins(u, 0) followed by
    // addCoins(u, 10) can end at 0 or 10, depending on which task runs first.
    if (hasAccount(uuid)) {
      executeAsync(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("UPDATE players SET coins = ? WHERE uuid_player = ?")) {
              stmt.setInt(1, amount);
              stmt.setString(2, uuid.toString());
              stmt.executeUpdate();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          });
    } else {
      createAccount(uuid);
      if (hasAccount(uuid)) setCoins(uuid, amount);
    }
  }

  // Obtenir l'argent d'un joueur (synchrone car on a besoin du résultat)
  public int getCoins(UUID uuid) {
    // Does not create an account. A missing row and an SQL error both return 0, so neither can be
    // told apart from a real balance of 0.
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("SELECT coins FROM players WHERE uuid_player = ?")) {
              stmt.setString(1, uuid.toString());
              try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                  return rs.getInt("coins");
                }
                return 0;
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return 0;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Answers only for players currently online on this server, because Bukkit.getPlayer returns
   * null otherwise. It runs two blocking queries, the hasAccount check and then the read.
   */
  public boolean getIfPlayerIsCracked(UUID uuid) {
    if (uuid == null) return false;
    Player player = Bukkit.getPlayer(uuid);
    if (player == null) return false;
    if (hasAccount(player.getUniqueId())) {
      try {
        return executeSyncWithResult(
            connection -> {
              try (PreparedStatement stmt =
                  connection.prepareStatement("SELECT crack FROM players WHERE uuid_player = ?")) {
                stmt.setString(1, player.getUniqueId().toString());
                try (ResultSet rs = stmt.executeQuery()) {
                  if (rs.next()) {
                    // Only the stored value 1 counts as cracked; 0, any other number or NULL (read
                    // as 0) give false.
                    return rs.getInt("crack") == 1;
                  }
                  return false;
                }
              } catch (SQLException e) {
                e.printStackTrace();
                return false;
              }
            });
      } catch (SQLException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Looks up by name, not by UUID. If several rows share the name, the row MySQL returns first
   * wins, because the query has no ORDER BY.
   */
  public String getPlayerUUID(Player player) {
    if (player == null) return null;

    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("SELECT uuid_player FROM players WHERE name = ?")) {
              stmt.setString(1, player.getName());
              try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                  return rs.getString("uuid_player");
                }
                return null;
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return null;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The result includes the named player, since its own row matches its own IP. It is empty when
   * that player has no row or a NULL ip.
   */
  public List<String> getAlts(String playerName) {
    try {
      return executeSyncWithResult(
          connection -> {
            List<String> alts = new ArrayList<>();
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "SELECT name FROM players WHERE ip = (SELECT ip FROM players WHERE name = ?)")) {
              stmt.setString(1, playerName);
              try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                  alts.add(rs.getString("name"));
                }
              }
            } catch (SQLException e) {
              e.printStackTrace();
            }
            return alts;
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  /**
   * Queued asynchronously and does nothing when the player is no longer online by the time the
   * task runs. The crack flag is recomputed and written on every call.
   */
  public void reloadInfoPlayer(UUID uuid) {
    executeAsync(
        connection -> {
          try {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) return;
            String newName = player.getName();
            String currentName = null;

            try (PreparedStatement selectStmt =
                connection.prepareStatement("SELECT name FROM players WHERE uuid_player = ?")) {
              selectStmt.setString(1, uuid.toString());
              try (ResultSet rs = selectStmt.executeQuery()) {
                if (rs.next()) {
                  currentName = rs.getString("name");
                }
              }
            }

            // Un joueur dont l'UUID est l'UUID hors-ligne de son pseudo est un joueur crack
            UUID offlineUUID =
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + newName).getBytes());
            int crack = offlineUUID.equals(uuid) ? 1 : 0;

            // When the player has no row, currentName stays null. This branch then runs an UPDATE
            // that matches zero rows, so nothing is stored.
            if (!newName.equals(currentName)) {
              try (PreparedStatement updateStmt =
                  connection.prepareStatement(
                      "UPDATE players SET name = ?, crack = ? WHERE uuid_player = ?")) {
                updateStmt.setString(1, newName);
                updateStmt.setInt(2, crack);
                updateStmt.setString(3, uuid.toString());
                updateStmt.executeUpdate();
                System.out.println(
                    "Pseudo et crack mis à jour pour le joueur " + uuid + ": " + newName + ", crack=" + crack);
              }
            } else {
              // Same name: only crack is rewritten, so a player whose status changed is corrected
              // without touching the name.
              try (PreparedStatement updateStmt =
                  connection.prepareStatement("UPDATE players SET crack = ? WHERE uuid_player = ?")) {
                updateStmt.setInt(1, crack);
                updateStmt.setString(2, uuid.toString());
                updateStmt.executeUpdate();
              }
            }

          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  // Méthodes pour les amis (synchrones car on a besoin des résultats)
  public boolean addFriend(UUID playerUUID, UUID friendUUID) {
    // Stores a single direction: the row links player to friend only, so getFriends(friendUUID)
    // lists playerUUID only after a separate call in the other direction. Nothing prevents a
    // duplicate insert.
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "INSERT INTO friends (player_uuid, friend_uuid) VALUES (?, ?)")) {
              stmt.setString(1, playerUUID.toString());
              stmt.setString(2, friendUUID.toString());
              return stmt.executeUpdate() > 0;
            } catch (SQLException e) {
              e.printStackTrace();
              return false;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Deletes every matching row, duplicates included, in one direction only. Returns true when at
   * least one row was removed.
   */
  public boolean removeFriend(UUID playerUUID, UUID friendUUID) {
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "DELETE FROM friends WHERE player_uuid = ? AND friend_uuid = ?")) {
              stmt.setString(1, playerUUID.toString());
              stmt.setString(2, friendUUID.toString());
              return stmt.executeUpdate() > 0;
            } catch (SQLException e) {
              e.printStackTrace();
              return false;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * A NULL or malformed friend_uuid makes UUID.fromString throw an unchecked exception, which the
   * SQLException catches here do not handle.
   */
  public List<UUID> getFriends(UUID playerUUID) {
    try {
      return executeSyncWithResult(
          connection -> {
            List<UUID> friends = new ArrayList<>();
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "SELECT friend_uuid FROM friends WHERE player_uuid = ?")) {
              stmt.setString(1, playerUUID.toString());
              try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                  friends.add(UUID.fromString(rs.getString("friend_uuid")));
                }
              }
            } catch (SQLException e) {
              e.printStackTrace();
            }
            return friends;
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  /**
   * Both steps only queue tasks, so the players update and the who_online upsert may run in either
   * order.
   */
  public void onPlayerJoin(Player player) {
    reloadInfoPlayer(player.getUniqueId());
    this.addPlayerToDatabase(player);
  }

  /**
   * Does nothing unless Bukkit still knows the player, so it must run while the player is still
   * registered. The IP is read on the calling thread before the async tasks are queued.
   */
  public void onPlayerQuit(UUID uuid, String serverName) {
    Player player = Bukkit.getPlayer(uuid);
    if (player != null) {
      String playerIp = player.getAddress().getAddress().getHostAddress();
      updateLastServer(uuid, serverName);
      updatePlayerIp(uuid, playerIp);
      this.removePlayerFromDatabase(player);
    }
  }

  /**
   * The IP is recorded when the player quits. getAlts compares players by this column.
   */
  private void updatePlayerIp(UUID uuid, String ip) {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("UPDATE players SET ip = ? WHERE uuid_player = ?")) {
            stmt.setString(1, ip);
            stmt.setString(2, uuid.toString());
            stmt.executeUpdate();
            System.out.println("IP mise à jour pour le joueur " + uuid);
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Returns null when the account is missing, when the ip column is NULL, or when the query fails.
   */
  public String getPlayerIp(UUID uuid) {
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("SELECT ip FROM players WHERE uuid_player = ?")) {
              stmt.setString(1, uuid.toString());
              try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                  return rs.getString("ip");
                }
                return null;
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return null;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns null for a missing account, a NULL column or an SQL error. The value is the one
   * updateLastServer stored at the player's last quit.
   */
  public String getLastServerOfPlayer(UUID uuid) {
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "SELECT last_server FROM players WHERE uuid_player = ?")) {
              stmt.setString(1, uuid.toString());
              try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                  return rs.getString("last_server");
                }
                return null;
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return null;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Queued asynchronously with no ordering against the IP update queued in onPlayerQuit.
   */
  private void updateLastServer(UUID uuid, String serverName) {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement(
                  "UPDATE players SET last_server = ? WHERE uuid_player = ?")) {
            stmt.setString(1, serverName);
            stmt.setString(2, uuid.toString());
            stmt.executeUpdate();
            System.out.println(
                "Dernier serveur mis à jour pour le joueur " + uuid + ": " + serverName);
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * The UUID and name are captured on the calling thread. getServerName reads server.properties
   * twice inside the task, and an IOException from either read skips the upsert.
   */
  public void addPlayerToDatabase(Player player) {
    UUID uuid = player.getUniqueId();
    String playerName = player.getName();

    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement(
                  "INSERT INTO who_online (uuid, player_name, server_name) VALUES (?, ?, ?) "
                      + "ON DUPLICATE KEY UPDATE server_name = ?, player_name = ?")) {
            stmt.setString(1, uuid.toString());
            stmt.setString(2, playerName);
            stmt.setString(3, getServerName());
            stmt.setString(4, getServerName());
            stmt.setString(5, playerName);
            stmt.executeUpdate();
            System.out.println(playerName + " ajouté à who_online !");
          } catch (SQLException | IOException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * player.getName() is read when the task runs, after the player may already have left. The
   * DELETE itself uses the UUID captured earlier.
   */
  public void removePlayerFromDatabase(Player player) {
    UUID uuid = player.getUniqueId();
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("DELETE FROM who_online WHERE uuid = ?")) {
            stmt.setString(1, uuid.toString());
            stmt.executeUpdate();
            System.out.println(player.getName() + " retiré de who_online !");
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  // Méthodes pour les joueurs en ligne
  public void deleteOnlinePlayers() {
    // Removes only the row with id 1, which is the row getOnlinePlayersCount reads.
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("DELETE FROM players_online WHERE id = 1")) {
            stmt.executeUpdate();
            System.out.println("Ligne supprimée de players_online (id = 1).");
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Empties the whole table, unlike deleteOnlinePlayers.
   */
  public void deleteLinePlayersOnline() {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("DELETE FROM players_online")) {
            stmt.executeUpdate();
            System.out.println("Toutes les lignes ont été supprimées de players_online.");
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Returns 0 when row 1 is missing, when online_count is NULL (getInt reads SQL NULL as 0), or
   * when the query fails.
   */
  public int getOnlinePlayersCount() {
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                    connection.prepareStatement(
                        "SELECT online_count FROM players_online WHERE id = 1");
                ResultSet rs = stmt.executeQuery()) {
              if (rs.next()) {
                return rs.getInt("online_count");
              }
              return 0;
            } catch (SQLException e) {
              e.printStackTrace();
              return 0;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return 0;
    }
  }

  // Méthodes pour bloquer/débloquer les joueurs
  public void blockPlayerActions(Player player) {
    // The flag is written by a queued task, so ifPlayerIsBlocked called right after this can still
    // read 0.
    if (player != null) {
      setPlayerBlocked(player.getUniqueId().toString(), 1);
    }
  }

  /**
   * Flags every row in players, including offline players, for their next lookups.
   */
  public void blockAllsPlayerActions() {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("UPDATE players SET blocked = 1")) {
            int rowsAffected = stmt.executeUpdate();
            System.out.println("Blocked actions for " + rowsAffected + " players.");
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  public void unblockAllsPlayerActions() {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("UPDATE players SET blocked = 0")) {
            int rowsAffected = stmt.executeUpdate();
            System.out.println("Unblocked actions for " + rowsAffected + " players.");
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Like blockPlayerActions, the reset is queued and is not visible until the task has run.
   */
  public void unblockPlayerActions(Player player) {
    if (player != null) {
      setPlayerBlocked(player.getUniqueId().toString(), 0);
    }
  }

  public boolean ifPlayerIsBlocked(Player player) {
    if (player != null) {
      return isPlayerBlocked(player.getUniqueId().toString());
    }
    return false;
  }

  /**
   * Takes the UUID as a string and matches it against uuid_player without parsing. A string that
   * matches no row changes nothing.
   */
  private void setPlayerBlocked(String uuid, int blockedValue) {
    executeAsync(
        connection -> {
          try (PreparedStatement stmt =
              connection.prepareStatement("UPDATE players SET blocked = ? WHERE uuid_player = ?")) {
            stmt.setInt(1, blockedValue);
            stmt.setString(2, uuid);
            stmt.executeUpdate();
          } catch (SQLException e) {
            e.printStackTrace();
          }
        });
  }

  /**
   * Only the value 1 counts as blocked. A missing account, NULL or an SQL error all give false.
   */
  public boolean isPlayerBlocked(String uuid) {
    try {
      return executeSyncWithResult(
          connection -> {
            try (PreparedStatement stmt =
                connection.prepareStatement("SELECT blocked FROM players WHERE uuid_player = ?")) {
              stmt.setString(1, uuid);
              try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                  return rs.getInt("blocked") == 1;
                }
                return false;
              }
            } catch (SQLException e) {
              e.printStackTrace();
              return false;
            }
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Returns the names of all rows, with duplicates kept and in no defined order, since the query
   * has no ORDER BY.
   */
  public List<String> getAllPlayers() {
    try {
      return executeSyncWithResult(
          connection -> {
            List<String> players = new ArrayList<>();
            try (PreparedStatement stmt = connection.prepareStatement("SELECT name FROM players");
                ResultSet rs = stmt.executeQuery()) {
              while (rs.next()) {
                players.add(rs.getString("name"));
              }
            } catch (SQLException e) {
              e.printStackTrace();
            }
            return players;
          });
    } catch (SQLException e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }

  /**
   * Upserts one row per server name, keyed by the unique serveur column. A failure to read
   * server.properties skips the write and prints the failure message.
   */
  public void updateServerStatus(String status) {
    executeAsync(
        connection -> {
          try {
            String serverName = getServerName();
            try (PreparedStatement stmt =
                connection.prepareStatement(
                    "INSERT INTO serveurs_online (serveur, status) VALUES (?, ?) ON DUPLICATE KEY UPDATE status = ?")) {
              stmt.setString(1, serverName);
              stmt.setString(2, status);
              stmt.setString(3, status);
              stmt.executeUpdate();
            }
            System.out.println(ChatColor.GREEN + "Le statut du serveur a été mis à jour dans la base de données.");
          } catch (SQLException | IOException e) {
            System.out.println(ChatColor.RED + "[MySQL-Manager] Failed to update server status.");
            e.printStackTrace();
          }
        });
  }

  /**
   * Reads server.properties from the process working directory on every call. It falls back to
   * "Serveur Minecraft" when the key is missing, and throws IOException when the file cannot be
   * opened.
   */
  private String getServerName() throws IOException {
    Properties properties = new Properties();
    try (FileInputStream fis = new FileInputStream("server.properties")) {
      properties.load(fis);
    }
    return properties.getProperty("server-name", "Serveur Minecraft");
  }

  /**
   * The pooled connection goes unused and is returned as soon as the lambda ends.
   * loadFromMySql is still running at that point, so the log line can come before the profile is
   * loaded. onPlayerJoin (for a player still online), putPlayer and callEvent run afterwards on a
   * pool thread, not a server thread: the player's row exists by then, so the name and crack are
   * written on the first join too.
   */
  public void setup(Player player) {
    executeAsync(
        connection -> {
          PlayerProfile playerProfile = new PlayerProfile(player);
          // If loadFromMySql completes exceptionally, the follow-up step is skipped, so the
          // profile is neither registered with PlayerManager nor announced through the event.
          playerProfile.loadFromMySql().thenRunAsync(
                  () -> {
                      // A player who has already quit is not put back in who_online
                      if (player.isOnline()) onPlayerJoin(player);
                      PlayerManager.putPlayer(playerProfile);
                      CCoreAPI.callEvent(new PlayerProfileCreatedEvent(playerProfile));
                  }
          );
          Bukkit.getLogger().info("Player " + player.getName() + " has been set up in the database.");
        });
  }

  /**
   * Only calls PlayerManager.removePlayer; no database statement runs here. who_online rows are
   * removed through onPlayerQuit.
   */
  public void unSetup(PlayerProfile playerProfile) {
    PlayerManager.removePlayer(playerProfile);
  }
}
