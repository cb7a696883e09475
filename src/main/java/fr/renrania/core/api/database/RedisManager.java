package fr.renrania.core.api.database;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Each manager uses its own connection taken from its pool. Every data method reconnects first if
 * needed and selects DB0 before touching keys.
 */
public class RedisManager {

    private final JedisPool jedisPool;
    /**
     * This manager's own connection.
     */
    private Jedis jedis;
    private final String password;

    /**
     * No connection is taken here. connect() takes one from the pool and sends the password.
     */
    public RedisManager(String host, int port, String password) {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        this.jedisPool = new JedisPool(poolConfig, host, port);
        this.password = password;
    }

    /**
     * The key is "<player name>:GameStarted". removeGame and isGameActive must build exactly the
     * same key.
     */
    public void addGame(org.bukkit.entity.Player player) {
        checkConnection();
        jedis.select(0); // Connexion à Redis DB0

        // Enregistre la partie avec le pseudo du joueur dans Redis
        jedis.set(player.getName() + ":GameStarted", "true");
        System.out.println("Le joueur " + player.getName() + " a démarré une partie.");
    }

    public void removeGame(Player player) {
        checkConnection();
        jedis.select(0); // Connexion à Redis DB0

        // Supprime la clé du pseudo du joueur dans Redis
        jedis.del(player.getName() + ":GameStarted");
        System.out.println("Le joueur " + player.getName() + " a arrêté une partie.");
    }

    public boolean isGameActive(Player player) {
        checkConnection();
        jedis.select(0); // Connexion à Redis DB0

        // Vérifie si la partie est active pour le joueur dans Redis
        return jedis.exists(player.getName() + ":GameStarted");
    }

    /**
     * The key is "player:<name>", kept apart from the per-game key above.
     */
    public void addPlayer(String playerName) {
        checkConnection();
        jedis.select(0); // Connexion à Redis DB0

        // Ajoute le joueur dans Redis
        jedis.set("player:" + playerName, "connected");
        System.out.println("Le joueur " + playerName + " a été ajouté à Redis DB0.");
    }

    public void removePlayer(String playerName) {
        checkConnection();
        jedis.select(0); // Connexion à Redis DB0

        // Supprime le joueur de Redis
        jedis.del("player:" + playerName);
        System.out.println("Le joueur " + playerName + " a été supprimé de Redis DB0.");
    }

    public void connect() {
        if (!isConnected()) {
            // A connection that dropped goes back to the pool as broken before another is taken.
            if (jedis != null) jedisPool.returnBrokenResource(jedis);
            jedis = jedisPool.getResource();

            // Authentification si un mot de passe est fourni
            if (password != null && !password.isEmpty()) {
                jedis.auth(password);
            }

            System.out.println("Successfully connected to Redis Database.");
        }
    }

    public void disconnect() {
        if (isConnected()) {
            // Its socket is closed first: the pool only drops a broken connection, it does not close it.
            jedis.disconnect();
            jedisPool.returnBrokenResource(jedis);
            jedis = null;
            System.out.println("Successfully disconnected from Redis Database.");
        } else {
            System.out.println("Redis Database is already disconnected.");
        }
    }

    public boolean isConnected() {
        return jedis != null && jedis.isConnected();
    }

    /**
     * The log line is written after connect() has returned, not before.
     */
    public void checkConnection() {
        if (!isConnected()) {
            connect();
            Bukkit.getLogger().info("Redis connection was not established, reconnecting...");
        }
    }
}
