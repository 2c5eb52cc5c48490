/*
 * Measures latency to several hosts in parallel and returns the fastest. Each address becomes a
 * PingTask on a shared fixed pool; the task makes three attempts and keeps its best time, and the
 * caller waits on each future in turn and picks the lowest latency. On API 26 and up attempts use
 * InetAddress.isReachable; below that they use a TCP connect to port 80, with the ping command as
 * a fallback.
 */
package com.taltevio.neaol;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** 公共Ping工具类 */
public class PingTool {
  private static final String TAG = "PingTool";
  private static final int MAX_ATTEMPTS = 3;
  private static final int PING_TIMEOUT = 1500; // 1.5秒超时

  // 固定大小的线程池
  private static final int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;
  private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

  private PingTool() {
  } // 私有构造函数，防止实例化

  /** 静默Ping多个地址，并返回最低延迟结果 */
  public static PingResult pingMultipleAddresses(String[] addresses) {
    if (addresses == null || addresses.length == 0) {
      return null;
    }

    return pingMultipleAddresses(Arrays.asList(addresses));
  }

  /** 静默Ping多个地址，并返回最低延迟结果 */
  private static PingResult pingMultipleAddresses(List<String> addresses) {
    List<Future<PingResult>> futures = new ArrayList<>();

    // 提交所有ping任务
    for (String address : addresses) {
      // Every task is submitted before any result is read, so they run in parallel up to the pool
      // size.
      futures.add(EXECUTOR.submit(new PingTask(address)));
    }

    // 收集所有结果
    List<PingResult> results = new ArrayList<>();
    for (Future<PingResult> future : futures) {
      try {
        // Each wait starts when the previous one ends. A task still running after 2000 ms, which
        // three 1500 ms timeouts can cause, is logged and left out.
        PingResult result = future.get(2000L, TimeUnit.MILLISECONDS);
        if (result != null) {
          results.add(result);
        }
      } catch (Exception e) {
        Log.e(TAG, "获取ping结果失败: " + e.getMessage());
      }
    }

    // 返回延迟最低的结果
    if (!results.isEmpty()) {
      // The result with the smallest latency; the method returns null when no address answered.
      return Collections.min(results, Comparator.comparingLong(result -> result.getLatency()));
    }

    return null;
  }

  /** 关闭线程池 */
  public static void shutdown() {
    if (!EXECUTOR.isShutdown()) {
      EXECUTOR.shutdown();
      try {
        if (!EXECUTOR.awaitTermination(500, TimeUnit.MILLISECONDS)) {
          EXECUTOR.shutdownNow();
        }
      } catch (InterruptedException e) {
        EXECUTOR.shutdownNow();
        Thread.currentThread().interrupt();
      }
    }
  }

  // Ping任务类
  private static class PingTask implements Callable<PingResult> {
    private final String address;

    PingTask(String address) {
      this.address = address;
    }

    @Override
    public PingResult call() {
      long minLatency = Long.MAX_VALUE;

      for (int i = 0; i < MAX_ATTEMPTS; i++) {
        long latency = getLatency(address);
        // Zero and negative times both count as failures. With attempts of 40, -1 and 35 ms the
        // task reports 35; with no positive time it returns null.
        if (latency > 0 && latency < minLatency) {
          minLatency = latency;
        }
      }

      return minLatency != Long.MAX_VALUE ? new PingResult(address, minLatency) : null;
    }

    private long getLatency(String address) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // 使用InetAddress优先
        try {
          // An unknown host throws UnknownHostException, an IOException, so it becomes a failed
          // attempt.
          InetAddress remoteAddr = InetAddress.getByName(address);
          long start = System.currentTimeMillis();

          if (remoteAddr.isReachable(PING_TIMEOUT)) {
            return System.currentTimeMillis() - start;
          }
          return -1;
        } catch (IOException e) {
          Log.e(TAG, "InetAddress ping失败: " + e.getMessage());
          return -1;
        }
      } else {
        // 兼容低版本，使用Socket连接测试
        try {
          try (Socket socket = new Socket()) {
            InetSocketAddress socketAddr = new InetSocketAddress(address, 80);
            long start = System.currentTimeMillis();
            // On refusal or timeout the connect throws, and the ping command below is tried.
            socket.connect(socketAddr, PING_TIMEOUT);
            return System.currentTimeMillis() - start;
          }
        } catch (IOException e) {
          // 备用方式：使用系统命令
          return getLatencyWithSystemCommand(address);
        }
      }
    }

    private long getLatencyWithSystemCommand(String address) {
      Process process = null;
      try {
        // 使用标准ping命令，限制次数和超时
        process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-w", "1", address});
        // Nothing is written to the process, so its input is closed at once.
        process.getOutputStream().close();

        // 读取ping结果
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        long latency = -1;

        while ((line = reader.readLine()) != null) {
          if (line.contains("time=")) {
            // 从ping输出中提取延迟时间
            String timeStr = line.substring(line.indexOf("time=") + 5).split(" ")[0];
            try {
              latency = (long) Float.parseFloat(timeStr);
              break;
            } catch (NumberFormatException e) {
              // 解析错误，继续读取下一行
            }
          }
        }

        reader.close();
        process.waitFor();

        // Stays -1 when no line held a parsable time.
        return latency;
      } catch (Exception e) {
        Log.e(TAG, "系统命令ping失败: " + e.getMessage());
        if (process != null) {
          process.destroy();
        }
        return -1;
      }
    }
  }

  // Ping结果类
  public static class PingResult {
    public final String address;
    public final long latency;

    public PingResult(String address, long latency) {
      this.address = address;
      this.latency = latency;
    }

    public String getAddress() {
      return address;
    }

    public long getLatency() {
      return latency;
    }

    /**
     * Shows only the address, without the latency.
     */
    @Override
    public String toString() {
      return address;
    }
  }

}
